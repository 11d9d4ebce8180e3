/*
 * Drives a Stage through screen-coordinate touch calls and hit tests, checking click detection,
 * hit order, camera mapping and parent/stage bookkeeping. Actors made by button append each
 * click's target to the shared clicks list, and the tests read their results from that list.
 */
package scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public final class StageTest {
    final List<Actor> clicks = new ArrayList<>();
    final Stage stage = new Stage(new graphics.GameCamera(800.0F, 480.0F), new g2d.SpriteBatch());

    /**
     * An actor at x, y (Y up) that records its clicks.
     */
    Actor button(float x, float y) {
        Actor actor = new Actor();
        actor.setX(x);
        actor.setY(y);
        actor.setWidth(100.0F);
        actor.setHeight(50.0F);
        actor.addListener(new ui.ClickHandler() {
            @Override
            public void clicked(InputEvent event) {
                StageTest.this.clicks.add(event.target);
            }
        });
        return actor;
    }

    @Test
    public void clickNeedsDownAndUpOnTheSameActor() {
        Actor button = button(0.0F, 400.0F);
        this.stage.addActor(button);
        // Screen Y is down: stage Y 400..450 is screen Y 30..80.
        this.stage.touchDown(50, 50, 0, 0);
        this.stage.touchUp(50, 50, 0, 0);
        // Screen (50, 50) is stage (50, 430), inside the button, so this press and release give
        // exactly one click.
        assertEquals(List.of(button), this.clicks);
        // Releasing off the actor, dragging out and back before releasing, and pressing off it
        // then releasing on it each leave the count at 1.
        this.stage.touchDown(50, 50, 0, 0);
        this.stage.touchUp(50, 300, 0, 0);
        this.stage.touchDown(50, 50, 0, 0);
        this.stage.touchDragged(300, 50, 0);
        this.stage.touchDragged(50, 50, 0);
        this.stage.touchUp(50, 50, 0, 0);
        this.stage.touchDown(50, 300, 0, 0);
        this.stage.touchUp(50, 50, 0, 0);
        assertEquals(1, this.clicks.size());
    }

    @Test
    public void topMostVisibleActorWithListenersWins() {
        Group group = new Group();
        group.setX(100.0F);
        Actor below = button(0.0F, 0.0F);
        Actor above = button(50.0F, 0.0F);
        Actor label = new Actor();
        label.setWidth(800.0F);
        label.setHeight(480.0F);
        group.addActor(below);
        group.addActor(above);
        group.addActor(label);
        // With the group at x 100, both buttons cover stage (160, 10). label covers more and is
        // added last, but it has no listeners, so above, the later button, is returned.
        this.stage.addActor(group);
        // Stage (160, 10) is inside both buttons, once the group's x is added.
        assertSame(above, this.stage.hit(160, 470));
        above.visible = false;
        assertSame(below, this.stage.hit(160, 470));
        // Stage x 90 is group-local x -10, which is left of every child.
        assertNull(this.stage.hit(90, 470));
        group.visible = false;
        // A hidden group hides its visible children from hit testing.
        assertNull(this.stage.hit(160, 470));
    }

    @Test
    public void cameraMapsTheScreenCentreToItsPosition() {
        graphics.GameCamera camera = new graphics.GameCamera(800.0F, 480.0F);
        camera.position.x = 1000.0F;
        camera.position.y = -500.0F;
        camera.zoom = 2.0F;
        Stage world = new Stage(camera, new g2d.SpriteBatch());
        world.addActor(button(1000.0F, -500.0F));
        // The screen centre (400, 240) maps to (1000, -500), and zoom 2 doubles each pixel offset.
        // So (410, 230) is (1020, -480), inside the button, while (390, 230) is x 980, left of it.
        assertTrue(world.touchDown(410, 230, 0, 0));
        assertFalse(world.touchDown(390, 230, 1, 0));
    }

    @Test
    public void groupsReparentRemoveAndClear() {
        Group first = new Group();
        Group second = new Group();
        this.stage.addActor(first);
        Actor actor = button(0.0F, 0.0F);
        first.addActor(actor);
        assertSame(this.stage, actor.stage);
        // Moving the actor to a group not on the stage detaches it from first and clears its
        // stage.
        second.addActor(actor);
        assertEquals(0, first.children.size);
        assertSame(second, actor.parent);
        assertNull(actor.stage);
        assertFalse(first.removeActor(actor));
        first.addActor(second);
        assertSame(this.stage, actor.stage);
        // Removing and re-adding the actor between press and release yields no click.
        this.stage.touchDown(10, 470, 0, 0);
        assertTrue(second.removeActor(actor));
        assertNull(actor.parent);
        second.addActor(actor);
        this.stage.touchUp(10, 470, 0, 0);
        assertEquals(0, this.clicks.size());
        // clear empties root and also takes the stage from the children's descendants.
        this.stage.clear();
        assertEquals(0, this.stage.root.children.size);
        assertNull(first.parent);
        assertNull(actor.stage);
    }
}
