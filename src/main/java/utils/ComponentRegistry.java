package utils;

import java.util.HashMap;

/**
 * Holds one pool a class.
 */
public final class ComponentRegistry {
    /**
     * Keyed by the exact class, so a subclass gets a pool of its own.
     */
    public static HashMap<Class<?>, ObjectPool<?>> pools = new HashMap<>();

    /**
     * Returns the class's pool, made on first use.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> ObjectPool<T> get(Class<T> type) {
        ObjectPool<T> pool = (ObjectPool<T>) pools.get(type);
        if (pool == null) {
            pool = new ObjectPool<>(type);
            pools.put(type, pool);
        }
        return pool;
    }
}
