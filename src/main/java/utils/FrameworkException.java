package utils;

/**
 * A failure in the framework, such as a file that cannot be loaded.
 */
public final class FrameworkException extends RuntimeException {
    public FrameworkException(String message) {
        super(message);
    }

    /**
     * Unchecked. This form keeps the underlying error as the cause.
     */
    public FrameworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
