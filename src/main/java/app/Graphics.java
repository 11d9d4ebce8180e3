package app;

/**
 * The host's frame loop.
 */
public interface Graphics {
    /**
     * Asks for a frame to be run soon.
     */
    void requestRendering();
}
