package app;

/**
 * Marks an object that holds resources.
 */
public interface Disposable {
}
