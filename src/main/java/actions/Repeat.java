/*
 * Replays one inner action: each finish adds one to executed, and the action restarts until
 * executed reaches count.
 */
package actions;

/**
 * Runs its action count times, restarting it after each run. A count of -1 repeats forever.
 */
public final class Repeat extends scene.Action {
    public int count;
    public int executed;
    public scene.Action action;

    @Override
    public final void setActor(scene.Actor actor) {
        super.setActor(actor);
        this.action.setActor(actor);
    }

    @Override
    public final boolean act(float delta) {
        // A count of 0 finishes at once without acting, and -1 never matches because executed only
        // grows upward from 0.
        if (this.executed == this.count) {
            return true;
        }
        if (this.action.act(delta)) {
            this.executed++;
            // Returns before the restart, so the last run keeps its end state until restart is
            // called.
            if (this.executed == this.count) {
                return true;
            }
            this.action.restart();
        }
        return false;
    }

    @Override
    public final void restart() {
        this.executed = 0;
        this.action.restart();
    }
}
