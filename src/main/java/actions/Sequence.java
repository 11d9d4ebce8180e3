/*
 * Runs a list of actions in order, advancing only the one at index and moving on to the next when
 * it finishes.
 */
package actions;

/**
 * Runs its actions one after another.
 */
public final class Sequence extends scene.Action {
    public utils.SimpleArray<scene.Action> actions;
    public int index;

    public Sequence() {
        this.actions = new utils.SimpleArray<>();
    }

    @Override
    public final void setActor(scene.Actor actor) {
        super.setActor(actor);
        for (int i = 0; i < this.actions.size; i++) {
            this.actions.get(i).setActor(actor);
        }
    }

    @Override
    public final boolean act(float delta) {
        // A finished action hands over on the following call, not the same one, and an empty list
        // finishes at once.
        if (this.index < this.actions.size && this.actions.get(this.index).act(delta)) {
            this.index++;
        }
        return this.index >= this.actions.size;
    }

    @Override
    public final void restart() {
        this.index = 0;
        for (int i = 0; i < this.actions.size; i++) {
            this.actions.get(i).restart();
        }
    }
}
