/*
 * Checks timed actions by stepping a bare actor in fixed quarter-second frames and reading its
 * rotation and action list. It covers a rotation that finishes and leaves the list, a repeat of a
 * sequence that returns itself to its pool, and a repeat that never ends.
 */
package actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public final class ActionsTest {
    /**
     * The rotation lasts one second, so four frames of run.
     */
    static Rotation rotation(float amount) {
        Rotation rotation = new Rotation();
        rotation.amount = amount;
        rotation.duration = 1.0F;
        return rotation;
    }

    static void run(scene.Actor actor, int frames) {
        for (int i = 0; i < frames; i++) {
            actor.act(0.25F);
        }
    }

    @Test
    public void rotationSpreadsItsAmountOverItsDuration() {
        scene.Actor actor = new scene.Actor();
        Rotation rotation = rotation(10.0F);
        rotation.setActor(actor);
        actor.actions.add(rotation);
        // After two frames, or 0.5 of the 1 s, the rotation is 10 × 0.5 = 5.
        run(actor, 2);
        assertEquals(5.0F, actor.rotation, 0.001F);
        // After three more frames the rotation stops at 10, not 12.5, and leaves the list.
        run(actor, 3);
        assertEquals(10.0F, actor.rotation, 0.001F);
        assertEquals(0, actor.actions.size);
    }

    @Test
    public void repeatedSequenceEndsAndGoesBackToItsPool() {
        scene.Actor actor = new scene.Actor();
        Sequence sequence = new Sequence();
        sequence.actions.add(rotation(10.0F));
        sequence.actions.add(rotation(-10.0F));
        // The repeat comes from the shared pool, so obtain after it ends shows it was freed there.
        utils.ObjectPool<Repeat> pool = utils.ComponentRegistry.get(Repeat.class);
        Repeat repeat = pool.obtain();
        repeat.pool = pool;
        repeat.count = 2;
        repeat.action = sequence;
        repeat.setActor(actor);
        actor.actions.add(repeat);
        // Each pass is +10 over four frames, then −10 over four frames, and there are two passes.
        run(actor, 4);
        assertEquals(10.0F, actor.rotation, 0.001F);
        run(actor, 4);
        assertEquals(0.0F, actor.rotation, 0.001F);
        assertEquals(1, actor.actions.size);
        run(actor, 8);
        assertEquals(0.0F, actor.rotation, 0.001F);
        assertEquals(0, actor.actions.size);
        assertSame(repeat, pool.obtain());
    }

    @Test
    public void repeatForeverNeverEnds() {
        scene.Actor actor = new scene.Actor();
        Repeat repeat = new Repeat();
        repeat.count = -1;
        repeat.action = rotation(10.0F);
        repeat.setActor(actor);
        actor.actions.add(repeat);
        // A count of −1 never ends: 40 frames are 10 s, so ten rotations of 10 give 100.
        run(actor, 40);
        assertEquals(100.0F, actor.rotation, 0.01F);
        assertEquals(1, actor.actions.size);
    }
}
