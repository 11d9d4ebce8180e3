/*
 * Rotates the actor by the share of amount covered between the old and the new time, with each
 * share clamped at 1.
 */
package actions;

/**
 * Turns the actor by amount degrees, spread evenly over duration seconds.
 */
public final class Rotation extends scene.Action {
    public float amount;
    public float duration;
    public float time;

    @Override
    public final boolean act(float delta) {
        float before = Math.min(1.0F, this.time / this.duration);
        this.time += delta;
        float after = Math.min(1.0F, this.time / this.duration);
        // With amount 90, duration 1 and time 0.9, a delta of 0.2 adds 90 × (1.0 − 0.9) = 9
        // degrees, so the total never passes amount.
        this.actor.setRotation(this.actor.rotation + this.amount * (after - before));
        return this.time >= this.duration;
    }

    @Override
    public final void restart() {
        this.time = 0.0F;
    }
}
