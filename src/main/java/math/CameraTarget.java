package math;

/**
 * The point a camera looks at.
 */
public final class CameraTarget {
    /**
     * In stage units, and the camera shows this point at the view's centre.
     */
    public float x;
    public float y;
}
