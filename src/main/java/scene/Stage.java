package scene;

import java.util.Arrays;

/**
 * A root group seen through a camera. A click is a touch down and up on the same top-most
 * visible actor that has listeners; dragging off it cancels the click.
 */
public final class Stage {
    public Group root;
    public graphics.GameCamera camera;
    public g2d.SpriteBatch batch;
    public boolean actionsRequestRendering;
    /**
     * One slot per pointer index. Each slot holds the actor the touch went down on, or null.
     */
    public Actor[] pressed;

    public Stage(graphics.GameCamera camera, g2d.SpriteBatch batch) {
        this.camera = camera;
        this.batch = batch;
        this.actionsRequestRendering = true;
        // Pointers 0 to 19 only; a larger index throws ArrayIndexOutOfBoundsException.
        this.pressed = new Actor[20];
        this.root = new Group();
        this.root.setStage(this);
    }

    public final void addActor(Actor actor) {
        this.root.addActor(actor);
    }

    /**
     * Removes every actor and cancels every touch.
     */
    public final void clear() {
        // Done first because clearChildren does not cancel touches.
        Arrays.fill(this.pressed, null);
        this.root.clearChildren();
    }

    public final void act(float delta) {
        this.root.act(delta);
    }

    public final void draw() {
        this.batch.begin();
        this.root.draw(this.batch, 0.0F, 0.0F);
        this.batch.end();
    }

    /**
     * Returns the top-most actor with listeners under the screen point, or null.
     */
    public final Actor hit(int screenX, int screenY) {
        math.TouchPoint point = this.camera.toStage(screenX, screenY);
        return this.root.hit(point.x, point.y, 0.0F, 0.0F);
    }

    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // A miss stores null, which ends any earlier touch on this pointer.
        this.pressed[pointer] = hit(screenX, screenY);
        return this.pressed[pointer] != null;
    }

    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        // Once cleared, the touch stays cancelled even if it drags back onto the actor.
        if (this.pressed[pointer] != null && hit(screenX, screenY) != this.pressed[pointer]) {
            this.pressed[pointer] = null;
        }
        return false;
    }

    /**
     * Tells the listeners of the actor the touch went down on, when it ends on that actor too.
     */
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Actor target = this.pressed[pointer];
        // The slot is freed before the check, so every touch up ends the touch whether or not it
        // clicks.
        this.pressed[pointer] = null;
        if (target == null || hit(screenX, screenY) != target) {
            return false;
        }
        // All listeners get the same event.
        InputEvent event = new InputEvent(target);
        for (int i = 0; i < target.listeners.size; i++) {
            target.listeners.get(i).clicked(event);
        }
        return true;
    }

    /**
     * Cancels the touches that went down on the actor.
     */
    public final void unfocus(Actor actor) {
        for (int i = 0; i < this.pressed.length; i++) {
            if (this.pressed[i] == actor) {
                this.pressed[i] = null;
            }
        }
    }
}
