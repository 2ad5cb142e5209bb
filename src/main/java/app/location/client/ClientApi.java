package app.location.client;

/**
 * 万象SDK定位客户端接口
 */
public interface ClientApi {


}
