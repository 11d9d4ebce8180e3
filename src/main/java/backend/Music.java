package backend;

/**
 * A streamed music track.
 */
public interface Music {
}
