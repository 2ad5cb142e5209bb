/*
 * Declares one lookup that maps a namespace and key to a string.
 */
package app.log;

/**
 * 根据命名空间和键解析出字符串值的接口
 */
public interface Resolver {
    String resolve(String namespace, String key);
}
