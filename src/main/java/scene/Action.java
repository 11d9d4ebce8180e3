package scene;

/**
 * Something an actor does over time. It may come from a pool, which gets it back when it ends.
 */
public abstract class Action {
    public Actor actor;
    /**
     * Null when the action is not pooled. Actor.act frees it to the pool after restarting it and
     * clearing its actor.
     */
    public utils.ObjectPool pool;

    /**
     * Composite actions override this to pass the actor on to their children.
     */
    public void setActor(Actor actor) {
        this.actor = actor;
    }

    /**
     * Advances the action by delta seconds and returns true once it has finished.
     */
    public abstract boolean act(float delta);

    /**
     * Sets the action back to its start.
     */
    public abstract void restart();
}
