package ui;

/**
 * Listens for clicks on an actor.
 */
public abstract class ClickHandler {
    /**
     * Called when a touch goes down and up on the actor.
     */
    public abstract void clicked(scene.InputEvent event);
}
