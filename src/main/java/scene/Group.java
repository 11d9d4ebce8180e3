package scene;

/**
 * An actor holding other actors. Children draw in order, so later ones are on top.
 */
public class Group extends Actor {
    public utils.ChildList children;

    public Group() {
        this.children = new utils.ChildList();
    }

    /**
     * Adds the actor last, taking it from its old parent.
     */
    public final void addActor(Actor actor) {
        // Re-adding a child leaves it where it is instead of moving it last.
        if (actor.parent != null) {
            if (actor.parent == this) {
                return;
            }
            // Passing false skips unfocus, so a touch that went down on the actor survives the
            // move.
            actor.parent.removeActor(actor, false);
        }
        this.children.add(actor);
        // The parent and stage are set before childrenChanged, so the hook sees the actor fully
        // attached.
        actor.parent = this;
        actor.setStage(this.stage);
        childrenChanged();
    }

    public final boolean removeActor(Actor actor) {
        return removeActor(actor, true);
    }

    /**
     * Removes the actor. Unfocus also cancels a touch that went down on it.
     */
    public final boolean removeActor(Actor actor, boolean unfocus) {
        // Matches by identity. An actor that is not a child returns false and changes nothing.
        int index = this.children.indexOf(actor);
        if (index == -1) {
            return false;
        }
        this.children.removeIndex(index);
        if (unfocus && this.stage != null) {
            this.stage.unfocus(actor);
        }
        actor.parent = null;
        actor.setStage(null);
        childrenChanged();
        return true;
    }

    public final void clearChildren() {
        // Touches on these children are not cancelled here. Stage.clear cancels them first.
        for (int i = 0; i < this.children.size; i++) {
            Actor child = this.children.get(i);
            child.parent = null;
            child.setStage(null);
        }
        this.children.clear();
        childrenChanged();
    }

    /**
     * Called when children are added or removed.
     */
    public void childrenChanged() {
    }

    @Override
    public final void setStage(Stage stage) {
        // Passes the stage down the whole subtree.
        super.setStage(stage);
        for (int i = 0; i < this.children.size; i++) {
            this.children.get(i).setStage(stage);
        }
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        for (int i = 0; i < this.children.size; i++) {
            this.children.get(i).act(delta);
        }
    }

    @Override
    public final void draw(g2d.SpriteBatch batch, float parentX, float parentY) {
        // The group itself draws nothing. A hidden child is skipped along with all of its own
        // children.
        for (int i = 0; i < this.children.size; i++) {
            Actor child = this.children.get(i);
            if (child.visible) {
                child.draw(batch, parentX + this.x, parentY + this.y);
            }
        }
    }

    /**
     * Looks at the children from the top down, then at the group itself.
     */
    @Override
    public final Actor hit(float stageX, float stageY, float parentX, float parentY) {
        // A hidden group hides its whole subtree from hits.
        if (!this.visible) {
            return null;
        }
        // Goes last to first, so the child drawn on top gets the touch.
        for (int i = this.children.size - 1; i >= 0; i--) {
            Actor target = this.children.get(i).hit(stageX, stageY, parentX + this.x, parentY + this.y);
            if (target != null) {
                return target;
            }
        }
        return super.hit(stageX, stageY, parentX, parentY);
    }
}
