package app.perf.config;

import org.json.JSONObject;

/**
 * 配置数据源接口
 */
public interface ConfigSource {

    /** 从JSON加载配置 */
    void load(JSONObject config);

    /** 获取字节数据 */
    byte[] getBytes();

    /** 获取文本数据 */
    String getText();
}
