package scene;

/**
 * An input event on an actor.
 */
public final class InputEvent {
    /**
     * The actor the touch went down and came up on.
     */
    public Actor target;

    public InputEvent(Actor target) {
        this.target = target;
    }
}
