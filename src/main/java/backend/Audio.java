package backend;

/**
 * The host's audio.
 */
public interface Audio {
}
