package utils;

/**
 * Keeps freed objects of one class for reuse.
 */
public final class ObjectPool<T> {
    public Class<T> type;
    public SimpleArray<T> freeObjects;

    public ObjectPool(Class<T> type) {
        this.type = type;
        this.freeObjects = new SimpleArray<>();
    }

    /**
     * Returns a freed object, or a new one when none is free.
     */
    public final T obtain() {
        // Last freed, first returned.
        if (this.freeObjects.size > 0) {
            return this.freeObjects.pop();
        }
        try {
            // Needs a no-argument constructor that can be called from here. Otherwise it throws
            // FrameworkException naming the class.
            return this.type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new FrameworkException("Unable to create " + this.type.getName(), e);
        }
    }

    /**
     * The object is kept as it is, with no reset and no check for duplicates.
     */
    public final void free(T object) {
        this.freeObjects.add(object);
    }
}
