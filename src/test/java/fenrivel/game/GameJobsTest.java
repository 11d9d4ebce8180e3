/*
 * Drives the game end to end under Robolectric: each test builds the launcher activity, advances
 * the main looper by a set number of milliseconds so frames and timers run, and sends motion and
 * key events through the launcher's view or activity. Helpers find buttons in the UI group by name
 * or by listener type and tap their centres. Tests read the game's public fields and the stored
 * preferences to check each screen, the rules of a round and the saved score table.
 */
package fenrivel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.snakworm.io.slitherserpentsnakeworm.io.AndroidLauncher;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One test a job, run through the launcher as the program runs: its looper, its view and its
 * keys.
 */
@RunWith(RobolectricTestRunner.class)
public final class GameJobsTest {
    AndroidLauncher launcher;
    FenriVelScreen game;

    /**
     * The 100 ms of looper time let loading finish, so the menu is up when start returns.
     */
    void start() {
        this.launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        this.game = this.launcher.game;
        run(100);
    }

    /**
     * Frames, timers and posted messages run only while the looper is idled here.
     */
    void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The event goes to the view as it would on a device, with down time and event time both set
     * to now.
     */
    void touch(int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        this.launcher.view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    /**
     * Only one parent offset is added, so the actor must sit directly in a group placed in view
     * coordinates. Y is flipped because screen y grows downward: with view height 480, a parent at
     * 0, an actor at y 40 and height 20, the touch is at 480 − 50 = 430.
     */
    void tap(scene.Actor actor) {
        float x = actor.parent.x + actor.x + actor.width / 2.0F;
        float y = this.game.viewHeight - (actor.parent.y + actor.y + actor.height / 2.0F);
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Only direct children of the UI group are searched, and a named actor without listeners is
     * passed over.
     */
    scene.Actor named(String name) {
        for (int i = 0; i < this.game.uiGroup.children.size; i++) {
            scene.Actor actor = this.game.uiGroup.children.get(i);
            if (name.equals(actor.name) && actor.listeners.size > 0) {
                return actor;
            }
        }
        throw new AssertionError("no button " + name);
    }

    /**
     * Only the first listener of each direct child is checked, and the first matching child is
     * returned.
     */
    scene.Actor withListener(scene.Group group, Class<?> type) {
        for (int i = 0; i < group.children.size; i++) {
            scene.Actor actor = group.children.get(i);
            if (actor.listeners.size > 0 && type.isInstance(actor.listeners.get(0))) {
                return actor;
            }
        }
        throw new AssertionError("no actor with " + type.getSimpleName());
    }

    /**
     * Texts of direct Label children only, in child order.
     */
    List<String> labels(scene.Group group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.children.size; i++) {
            if (group.children.get(i) instanceof widgets.Label) {
                texts.add(((widgets.Label) group.children.get(i)).text);
            }
        }
        return texts;
    }

    /**
     * Starts a round. Without enemies, no random attack can end it early.
     */
    void play(boolean enemies) {
        start();
        if (!enemies) {
            // Set before the play tap so the round is built with the limit already in place.
            this.game.maxEnemies = 0;
        }
        tap(named("bMenu0"));
        // Lets the round's first frame run.
        run(20);
    }

    void dieAtBorder() {
        play(false);
        // The head moves up in play, so from one unit inside the edge it leaves the world in the
        // next frame.
        this.game.snakes.get(0).posY = this.game.halfWorldHeight - 1;
        run(20);
    }

    @Test
    public void startShowsLoadingThenMenuWithWobblingAd() {
        this.launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        this.game = this.launcher.game;
        assertEquals("load", this.game.screen);
        assertEquals(List.of("LOADING ..."), labels(this.game.uiGroup));
        // The menu appears only once looper time passes.
        run(100);
        assertEquals("menu", this.game.screen);
        assertEquals(List.of("PLAY", "LEVELS", "SCORES", "INFO"), labels(this.game.uiGroup));
        // The ad rotation is read twice, 500 ms apart, to show it moves.
        scene.Actor ad = withListener(this.game.uiGroup, AdButtonListener.class);
        float rotation = ad.rotation;
        run(500);
        assertTrue(ad.rotation > rotation);
    }

    @Test
    public void playBuildsARound() {
        // Checked before the first frame, which may already eat some of the random food.
        start();
        // The tap alone switches the screen and builds the round, before any looper time.
        tap(named("bMenu0"));
        assertEquals("game", this.game.screen);
        assertFalse(this.game.paused);
        assertEquals(10, this.game.snakes.size);
        // Each food has one actor in the food group.
        assertTrue(this.game.foods.size > this.game.foodLimit / 2);
        assertEquals(this.game.foods.size, this.game.foodGroup.children.size);
        assertEquals(this.game.enemyLimit, this.game.enemies.size);
        assertEquals(10, this.game.scoreRows.size);
        assertTrue(this.game.snakeGroup.children.size > 10);
    }

    @Test
    public void leftHalfTouchSteers() {
        play(false);
        SnakeEntity head = this.game.snakes.get(0);
        float startX = head.posX;
        // The joystick centre is 120 units in from the bottom left; touch just right of it.
        touch(MotionEvent.ACTION_DOWN, 140.0F, this.game.viewHeight - 120.0F);
        run(200);
        assertEquals(0.0F, this.game.heading, 0.01F);
        assertTrue(head.posX > startX + 20.0F);
        touch(MotionEvent.ACTION_UP, 140.0F, this.game.viewHeight - 120.0F);
    }

    @Test
    public void rightHalfTouchBoostsAndShedsTail() {
        play(false);
        // Two more segments give the boost a tail to shed.
        this.game.addSnakeSegment(this.game.snakes.get(9));
        this.game.addSnakeSegment(this.game.snakes.get(10));
        // With no food left, eating cannot make up for the segments shed.
        this.game.foods.clear();
        int length = this.game.snakes.size;
        SnakeEntity tail = this.game.snakes.get(length - 1);
        SnakeEntity head = this.game.snakes.get(0);
        touch(MotionEvent.ACTION_DOWN, 600.0F, 300.0F);
        run(20);
        assertEquals(head.fastSpeed, head.speed, 0.0F);
        // Boosting for 700 ms sheds at least one segment.
        run(700);
        assertTrue(this.game.snakes.size < length);
        assertEquals(null, tail.sprite.parent);
        boolean shed = false;
        for (int i = 0; i < this.game.foods.size; i++) {
            SnakeEntity food = this.game.foods.get(i);
            // Shed food is placed at the tail's centre minus half its size and height.
            shed |= food.baseX == tail.posX - tail.size / 2.0F && food.baseY == tail.posY - tail.height / 2.0F;
        }
        assertTrue(shed);
        touch(MotionEvent.ACTION_UP, 600.0F, 300.0F);
        run(20);
        assertEquals(head.normalSpeed, head.speed, 0.0F);
    }

    @Test
    public void eatingFoodGrowsTheSnake() {
        play(false);
        this.game.foods.clear();
        // The round's first frames may already have eaten some of its random food.
        int length = this.game.snakes.size;
        SnakeEntity head = this.game.snakes.get(0);
        // The food is put 10 units ahead of the head, which moves in plus y, so the next frame
        // eats it.
        this.game.spawnFood(0, head.posX, head.posY + 10.0F, head.size);
        // newFood holds the food spawnFood just made.
        SnakeEntity food = this.game.newFood;
        run(20);
        assertEquals(length + 1, this.game.snakes.size);
        assertEquals(-1, this.game.foods.indexOf(food));
        assertEquals(null, food.sprite.parent);
    }

    @Test
    public void enemyDiesOnTheBodyAndIsRemovedOutsideTheWorld() {
        play(true);
        SnakeEntity enemy = this.game.enemies.get(0);
        SnakeEntity lead = enemy.segments.get(0);
        SnakeEntity body = this.game.snakes.get(5);
        // Placing the enemy's lead on the player's sixth segment makes it hit the body.
        lead.posX = body.posX;
        lead.posY = body.posY;
        run(20);
        assertTrue(enemy.dead);
        assertTrue(enemy.segments.get(enemy.segments.size - 1).dead);
        assertSame(this.game.deadSkinTexture, lead.sprite.drawable.region.texture);
        // The player is counted with the enemies, so 4 enemies give "/ 5".
        assertEquals("Rank: " + this.game.rank + " / " + (this.game.enemies.size + 1), this.game.rankLabel.text);
        // Twice the half width puts the lead outside the world.
        lead.posX = this.game.halfWorldWidth * 2;
        run(20);
        assertEquals(-1, this.game.enemies.indexOf(enemy));
        assertEquals(null, lead.sprite.parent);
    }

    @Test
    public void leavingTheWorldShowsTheResultAfterOneSecond() {
        // Dying shows nothing at first: the result waits one second.
        dieAtBorder();
        assertEquals("lose", this.game.result);
        assertTrue(this.game.paused);
        assertTrue(this.launcher.interstitialAd.loaded);
        // At 500 ms the overlay is still empty; by 1100 ms the result is shown.
        run(500);
        assertEquals(0, this.game.overlayGroup.children.size);
        run(600);
        assertTrue(this.game.roundOver);
        assertTrue(labels(this.game.overlayGroup).contains("GAME OVER!"));
        assertTrue(labels(this.game.overlayGroup).contains("Length: " + this.game.lengthScore));
    }

    @Test
    public void resultButtonSavesAndShowsScores() {
        dieAtBorder();
        run(1100);
        tap(withListener(this.game.overlayGroup, ResultButtonListener.class));
        assertEquals("scores", this.game.screen);
        run(20);
        // The first row is stored under key "scores1", so keys count from 1.
        assertEquals(this.game.lengthScore, this.launcher.getSharedPreferences("fenrivel", Context.MODE_PRIVATE).getInt("scores1", 0));
        assertTrue(labels(this.game.uiGroup).contains(Integer.toString(this.game.lengthScore)));
    }

    @Test
    public void scoresScreenListsStoredRows() {
        // Rows are written before start so that loading reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("fenrivel", Context.MODE_PRIVATE).edit()
                .putInt("scores1", 42).putString("time1", "00:01:02").commit();
        start();
        tap(named("bMenu2"));
        assertEquals("scores", this.game.screen);
        List<String> texts = labels(this.game.uiGroup);
        // The table always shows ten ranks, 1. to 10., with the stored score and time in the first
        // row.
        assertTrue(texts.containsAll(List.of("1.", "Player", "42", "00:01:02", "10.")));
    }

    @Test
    public void infoScreenShowsHowToPlayAndCredits() {
        start();
        tap(named("bMenu3"));
        assertEquals("info", this.game.screen);
        List<String> texts = labels(this.game.uiGroup);
        assertTrue(texts.contains(this.game.infoLines.get(0)));
        assertTrue(texts.contains("Example Studio"));
    }

    @Test
    public void levelsScreenHasACloseButton() {
        start();
        tap(named("bMenu1"));
        assertEquals("levels", this.game.screen);
        assertNotNull(withListener(this.game.uiGroup, BackButtonListener.class));
    }

    @Test
    public void pauseStopsAndResumesPlay() {
        play(false);
        tap(this.game.pauseButton);
        // Paused play keeps the head still for 100 ms; after resuming it moves up again.
        assertTrue(this.game.paused);
        SnakeEntity head = this.game.snakes.get(0);
        float y = head.posY;
        run(100);
        assertEquals(y, head.posY, 0.0F);
        tap(this.game.pauseButton);
        assertFalse(this.game.paused);
        run(100);
        assertTrue(head.posY > y);
    }

    @Test
    public void soundButtonTogglesSoundUnlessPaused() {
        play(false);
        tap(this.game.soundButton);
        assertFalse(this.game.musicOn);
        tap(this.game.soundButton);
        assertTrue(this.game.musicOn);
        tap(this.game.pauseButton);
        // While paused the sound button changes nothing.
        tap(this.game.soundButton);
        assertTrue(this.game.musicOn);
    }

    @Test
    public void hudButtonHidesAndShowsTheLeaderboard() {
        play(false);
        // The first row shows the score of the top-ranked snake.
        assertEquals("1. " + this.game.rankedSnakes.get(0).score, this.game.scoreRows.get(0).label.text);
        scene.Actor hud = withListener(this.game.uiGroup, HudButtonListener.class);
        tap(hud);
        run(20);
        assertFalse(this.game.hudGroup.visible);
        tap(hud);
        run(20);
        assertTrue(this.game.hudGroup.visible);
    }

    @Test
    public void closeButtonAndBackKeyReturnToMenu() {
        start();
        tap(named("bMenu1"));
        tap(withListener(this.game.uiGroup, BackButtonListener.class));
        assertEquals("menu", this.game.screen);
        // Going back to the menu posts a message with what 1 on the launcher's handler.
        assertTrue(this.launcher.handler.hasMessages(1));
        run(20);
        tap(named("bMenu3"));
        // The back key on the info screen does the same as the close button.
        this.launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("menu", this.game.screen);
        assertTrue(this.launcher.handler.hasMessages(1));
    }

    @Test
    public void adButtonOpensMoreGames() {
        start();
        tap(withListener(this.game.uiGroup, AdButtonListener.class));
        run(20);
        // The ad opens a view intent for a store search.
        Intent intent = shadowOf(this.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:Example Studio", intent.getDataString());
    }

    @Test
    public void clockCountsPlayedTime() {
        play(false);
        assertEquals("00:00:00", this.game.timeLabel.text);
        // After 2.1 s the clock shows two whole seconds.
        run(2100);
        assertEquals("00:00:02", this.game.timeLabel.text);
    }

    @Test
    public void soundLoadsAndFailsWithoutAPool() {
        start();
        // A sound made while the backend has a pool shares that pool.
        backend.SoundHandle sound = FenriVelScreen.loadSound("draw.ogg");
        assertSame(((backend.AndroidAudio) core.Gdx.audio).soundPool, sound.soundPool);
        ((backend.AndroidAudio) core.Gdx.audio).soundPool = null;
        // With the pool gone, loading a sound fails with a FrameworkException.
        assertThrows(utils.FrameworkException.class, () -> FenriVelScreen.loadSound("click.ogg"));
    }

    @Test
    public void saveScoresInsertsBeforeTheFirstTieAndKeepsTen() {
        start();
        for (int i = 0; i < 10; i++) {
            // Scores are 50, 45, 40 down to 5.
            this.game.highScores.get(i).score = 50 - i * 5;
        }
        this.game.lengthScore = 40;
        this.game.timeText = "00:00:07";
        // 40 goes in at index 2, before the old 40, which moves to index 3. The 5 drops out, so
        // index 9 holds 10, and the new time is stored under "time3".
        this.game.saveScores();
        assertEquals(10, this.game.highScores.size);
        assertEquals(40, this.game.highScores.get(2).score);
        assertEquals(40, this.game.highScores.get(3).score);
        assertEquals(10, this.game.highScores.get(9).score);
        assertEquals("00:00:07", this.launcher.getSharedPreferences("fenrivel", Context.MODE_PRIVATE).getString("time3", ""));
        this.game.lengthScore = 0;
        // A score of 0 is below every row, so the table is unchanged.
        this.game.saveScores();
        assertEquals(10, this.game.highScores.get(9).score);
    }
}
