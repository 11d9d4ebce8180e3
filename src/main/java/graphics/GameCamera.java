package graphics;

/**
 * A 2D camera. The view's centre shows the position, and zoom is stage units per screen pixel.
 */
public final class GameCamera {
    public math.CameraTarget position;
    public float zoom;
    public float viewportWidth;
    public float viewportHeight;

    /**
     * Starts centred on the viewport, so stage units match screen pixels with Y up.
     */
    public GameCamera(float viewportWidth, float viewportHeight) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        this.position = new math.CameraTarget();
        // An 800x480 viewport starts at 400, 240.
        this.position.x = viewportWidth / 2.0F;
        this.position.y = viewportHeight / 2.0F;
        this.zoom = 1.0F;
    }

    /**
     * Converts a screen point, origin at the top left, into stage coordinates.
     */
    public final math.TouchPoint toStage(float screenX, float screenY) {
        math.TouchPoint point = new math.TouchPoint();
        // With an 800x480 viewport at its start and zoom 1, screen 0, 0 maps to stage 0, 480. Y
        // flips because screen Y grows downward, and zoom 2 doubles distances from the centre.
        point.x = (screenX - this.viewportWidth / 2.0F) * this.zoom + this.position.x;
        point.y = (this.viewportHeight / 2.0F - screenY) * this.zoom + this.position.y;
        return point;
    }
}
