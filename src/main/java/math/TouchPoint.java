package math;

/**
 * A point touched, in stage units.
 */
public final class TouchPoint {
    /**
     * Each GameCamera.toStage call makes a new one.
     */
    public float x;
    public float y;
}
