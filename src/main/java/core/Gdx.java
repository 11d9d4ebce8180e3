package core;

/**
 * The host's services, set by the launcher before the screens use them.
 */
public final class Gdx {
    /**
     * Static fields that stay null until the launcher's onCreate sets them.
     */
    public static backend.Audio audio;
    public static app.Files files;
    public static app.Graphics graphics;
}
