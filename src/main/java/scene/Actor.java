package scene;

/**
 * A thing on a stage: a box at x and y, in its parent's coordinates, with actions and click
 * listeners.
 */
public class Actor {
    public String name;
    public float x;
    public float y;
    public float width;
    public float height;
    public float originX;
    public float originY;
    public float scaleX;
    public float scaleY;
    public float rotation;
    public boolean visible;
    public int align;
    public Group parent;
    public Stage stage;
    public utils.SimpleArray<Action> actions;
    public utils.SimpleArray<ui.ClickHandler> listeners;

    public Actor() {
        // Scale is 1 and the actor is visible by default, and everything else starts at zero or
        // null.
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
        this.visible = true;
        this.actions = new utils.SimpleArray<>();
        this.listeners = new utils.SimpleArray<>();
    }

    public final void setX(float x) {
        this.x = x;
    }

    public final void setY(float y) {
        this.y = y;
    }

    public final void setWidth(float width) {
        this.width = width;
    }

    public final void setHeight(float height) {
        this.height = height;
    }

    public final void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public final void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public final void addListener(ui.ClickHandler listener) {
        this.listeners.add(listener);
    }

    /**
     * Runs the actions. A finished action is removed, restarted and given back to its pool.
     */
    @SuppressWarnings("unchecked")
    public void act(float delta) {
        for (int i = 0; i < this.actions.size; i++) {
            Action action = this.actions.get(i);
            if (action.act(delta)) {
                // After removal the next action moves down into index i, so i steps back to avoid
                // skipping it.
                this.actions.removeIndex(i);
                i--;
                // It is restarted and its actor cleared before pooling, so a reused action starts
                // fresh.
                action.restart();
                action.setActor(null);
                // Unpooled actions are simply dropped.
                if (action.pool != null) {
                    action.pool.free(action);
                }
            }
        }
    }

    /**
     * Draws the actor, whose parent is at parentX and parentY on the stage.
     */
    public void draw(g2d.SpriteBatch batch, float parentX, float parentY) {
    }

    /**
     * Returns this actor when it is visible, has listeners and its box holds the stage point.
     */
    public Actor hit(float stageX, float stageY, float parentX, float parentY) {
        // The parent's stage position is added, so the box is in stage units. Rotation and scale
        // are ignored.
        float left = parentX + this.x;
        float bottom = parentY + this.y;
        // The box is half-open: left and bottom edges hit, right and top edges miss. Actors
        // without listeners never hit.
        if (this.visible && this.listeners.size > 0 && stageX >= left && stageX < left + this.width
                && stageY >= bottom && stageY < bottom + this.height) {
            return this;
        }
        return null;
    }
}
