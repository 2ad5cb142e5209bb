package d.a.c.o.storage;

/**
 * Factory that hands out named key-value stores; what a name maps to is up to the implementation.
 */
public interface StoreFactory {

    /**
     * 使用指定名称打开一个Store对象
     * @param name 名称
     * @return Store对象
     */
    Store open(String name);
}
