package input;

/**
 * Gesture input types.
 */
public final class Gestures {
    /**
     * Marks a listener that works with stages.
     */
    public interface StageListener {
    }
}
