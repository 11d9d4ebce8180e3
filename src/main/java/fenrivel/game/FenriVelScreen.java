/*
 * Runs a snake game screen on Android. It builds each screen's actors, reads touch and key input,
 * and once per update call advances the player's snake, the computer-controlled enemy snakes and
 * the food. switchScreen rebuilds the actor tree from the screen string; on "game" it creates the
 * world, the player body, the enemies and the HUD that update later moves and refreshes. update
 * turns touches into joystick and boost state, moves the player and then calls updateEnemies, and
 * both share scratch fields such as currentEntity, distance and angle, which each loop overwrites.
 * A death sets deathPending, which update turns into a result panel about one second later.
 */
package fenrivel.game;

import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.view.KeyEvent;

import graphics.Texture;

import com.snakworm.io.slitherserpentsnakeworm.io.AndroidLauncher;

import java.io.IOException;

import utils.ComponentRegistry;

import backend.AndroidAudio;
import backend.Preferences;
import backend.SoundHandle;
import backend.TouchState;

/**
 * Keeps all screen state in public fields and passes itself to listener classes such as
 * MenuButtonListener and ResultButtonListener; input callbacks and update both read and write
 * these fields.
 */
public final class FenriVelScreen implements app.InputListener, input.Gestures.StageListener, app.Disposable {
    public widgets.Image joystickKnob;
    public widgets.Label messageLabel;
    /**
     * Set when a touch starts while the game is not paused, and cleared by update once no pointer
     * is down.
     */
    public boolean touchActive;
    public widgets.Image pauseButton;
    public widgets.Label statusLabel;
    /**
     * Sprite-sheet column for the next scattered food, 0 to 7, set by scatterFood.
     */
    public int foodType;
    public widgets.Image soundButton;
    public widgets.Label rankLabel;
    /**
     * Half the world's width in pixels. The world box runs from -halfWorldWidth to
     * +halfWorldWidth, food and enemies spawn inside it, and the player loses outside it.
     */
    public int halfWorldWidth;
    public int panelButtonHeight;
    public widgets.Label lengthLabel;
    /**
     * Raw, top-origin positions of the first two pointers, taken by update only when one or two
     * fingers are down.
     */
    public float touchX;
    public int panelButtonWidth;
    public widgets.Label.LabelStyle labelStyle;
    public float touchX2;
    public graphics.GameCamera camera;
    public widgets.Label timeLabel;
    /**
     * Scratch point used while placing food and enemies.
     */
    public float spawnX;
    /**
     * Clock parts: secondTick counts each time frameTimer reaches 1.0 and carries into seconds at
     * 60, and seconds carry into minutes at 60.
     */
    public int minutes;
    public int bodyLength;
    public float touchY;
    public int seconds;
    public int startFood;
    public float touchY2;
    public int secondTick;
    public int startEnemies;
    public float spawnY;
    /**
     * Seconds since the last clock tick. foodTimer and enemyTimer count the same way for the
     * once-a-second spawns.
     */
    public float frameTimer;
    public int maxFood;
    public int infoTextHeight;
    public float foodTimer;
    public int maxEnemies;
    public float enemyTimer;
    public int menuButtonHeight;
    /**
     * Scratch value holding the last distance any loop measured; most loops store it truncated to
     * a whole number.
     */
    public float distance;
    public int menuButtonCount;
    /**
     * Seconds per frame added to the timers. update reads it and does not set it.
     */
    public float delta;
    public int menuGap;
    public g2d.Font font;
    public int menuStartX;
    public g2d.Font fontBig;
    public int menuStartY;
    public g2d.Font fontSmall;
    public int menuButtonWidth;
    /**
     * Seconds since deathPending was set; the result panel appears when it reaches 1.0.
     */
    public float resultTimer;
    public int menuButtonX;
    public float elapsed;
    public int menuButtonY;
    /**
     * Round outcome text. update sets "lose" on a death, and the result panel takes its title from
     * this value.
     */
    public String result;
    public float pointerX;
    public backend.Music music;
    public float pointerY;
    public scene.Group backgroundGroup;
    public scene.Group uiGroup;
    public int itemIndex;
    public scene.Group foodGroup;
    /**
     * Scratch references reused by many loops; their values carry no meaning from one call to the
     * next.
     */
    public SnakeEntity currentEntity;
    public scene.Group hudGroup;
    public SnakeEntity currentEnemy;
    public scene.Group snakeGroup;
    public SnakeEntity spawnedSegment;
    public int baseWidth;
    public scene.Group overlayGroup;
    public SnakeEntity enemySegment;
    public int baseHeight;
    /**
     * Half the world's height, the y counterpart of halfWorldWidth.
     */
    public int halfWorldHeight;
    public SnakeEntity newFood;
    public String timeText;
    public widgets.Image tempButton;
    public SnakeEntity tailSegment;
    public String minutesText;
    public widgets.Image tileImage;
    public SnakeEntity enemyHead;
    public String secondsText;
    public Texture backgroundTexture;
    public SnakeEntity playerSnake;
    public String tickText;
    public Texture menuBackground;
    public SnakeEntity enemySnake;
    public int viewHeight;
    public Texture loadBackground;
    public SnakeEntity enemyLead;
    public String language;
    public Texture hudBackground;
    public SnakeEntity nearbyEnemy;
    public SoundHandle eatSound;
    public Texture borderTexture;
    /**
     * While true, update skips the whole simulation block, including enemies, the clock and the
     * HUD text; the pause button toggles it.
     */
    public boolean paused;
    public SoundHandle loseSound;
    public Texture buttonTexture;
    public Preferences prefs;
    public SoundHandle boostSound;
    public Texture closeTexture;
    public int rank;
    public SoundHandle clickSound;
    public Texture panelTexture;
    public g2d.TextureRegion currentRegion;
    public SoundHandle winSound;
    public Texture pauseTexture;
    public int randomValue;
    public SoundHandle drawSound;
    public Texture hudButtonTexture;
    public int lengthScore;
    public String gameTitle;
    public Texture soundTexture;
    public float foodSize;
    public String playerName;
    public Texture logoTexture;
    public Texture adTexture;
    /**
     * Set when a round ends. Once set, the pause and sound buttons ignore clicks.
     */
    public boolean roundOver;
    public String versionText;
    public Texture knobTexture;
    /**
     * Pixel multiplier for sizes, offsets and speeds; for example, the player's normal speed is 5
     * * scale.
     */
    public float scale;
    public String bestText;
    public Texture joystickBaseTexture;
    public scene.Stage uiStage;
    public int viewWidth;
    public Texture spriteSheet;
    public scene.Stage gameStage;
    public widgets.Image backdropImage;
    public Texture deadSkinTexture;
    public scene.Stage backgroundStage;
    public float angle;
    public Texture resultPanelTexture;
    /**
     * Name of the current screen. switchScreen builds from it and keyDown tests it for "menu".
     */
    public String screen;
    /**
     * Copy of heading taken each frame, used for the head's velocity and its sprite rotation.
     */
    public float playerHeading;
    public Texture titleSheet;
    public String displayText;
    public int buttonHeight;
    /**
     * Input backend state. update reads pointer positions, down flags, justTouched and multiTouch
     * from it.
     */
    public TouchState touchState;
    public Texture loadedTexture;
    public int buttonWidth;
    public float touchStartX;
    /**
     * Set on a death. update counts resultTimer while it is set, then clears it and builds the
     * result panel.
     */
    public boolean deathPending;
    public g2d.SpriteBatch batch;
    public float touchStartY;
    public boolean loadingShown;
    public widgets.Image gameOverImage;
    /**
     * True once a finger has come within the joystick radius; only then does moveJoystick move the
     * knob and change heading.
     */
    public boolean dragging;
    /**
     * Whether the player boost is on. enableBoost and disableBoost change speeds only when this
     * flag flips.
     */
    public boolean boosting;
    /**
     * High-score entries, highest first, using score, nameText, scoreText and timeText; saveScores
     * keeps the list length fixed.
     */
    public utils.SimpleArray<SnakeEntity> highScores;
    /**
     * Rising labels in uiGroup, removed by update when their counter reaches 0.
     */
    public utils.SimpleArray<SnakeEntity> floatingTexts;
    /**
     * Live food entities. Both the player and the enemies remove eaten food by index while
     * scanning from the end.
     */
    public utils.SimpleArray<SnakeEntity> foods;
    /**
     * Per-frame ranking entries, named "snake" for the player and "enemy" for each enemy.
     */
    public utils.SimpleArray<SnakeEntity> rankedSnakes;
    /**
     * The ten HUD row entries, used only for their label.
     */
    public utils.SimpleArray<SnakeEntity> scoreRows;
    /**
     * Player body. Index 0 is the head that steers and eats; the last entry is the tail that
     * boosting drops.
     */
    public utils.SimpleArray<SnakeEntity> snakes;
    /**
     * Each enemy is a leader entity whose segments list holds its body, with segment 0 as the lead
     * that steers. spawnEnemy never gives the leader itself a sprite.
     */
    public utils.SimpleArray<SnakeEntity> enemies;
    public utils.SimpleArray<String> infoLines;
    public utils.SimpleArray<String> menuLabels;
    /**
     * Last touch point in y-up coordinates, updated only while not paused.
     */
    public math.TouchPoint joystickState;
    public int foodLimit;
    public int enemyLimit;
    public int foodBatch;
    public float degreesToRadians;
    public float heading;
    public float growStep;
    /**
     * When true, the launcher's handler is sent empty messages on back-to-menu, on death and when
     * the result panel shows.
     */
    public boolean launcherEnabled;
    /**
     * Gates every sound played here; the sound button toggles it.
     */
    public boolean musicOn;
    /**
     * Shows or hides the HUD score rows in update.
     */
    public boolean showScores;
    public String gameId;
    public ScoreComparator scoreSorter;
    public GameHost host;

    /**
     * Loads a sound from data/snd/ in the assets through the SoundPool held by the audio backend
     * and wraps the returned sound id in a SoundHandle. The backend is cast to AndroidAudio, and a
     * null pool means audio was switched off in the application config, which throws a
     * FrameworkException before any file is read.
     */
    public static SoundHandle loadSound(String name) {
        backend.Audio audio = core.Gdx.audio;
        app.Files files = core.Gdx.files;
        String path = paths.PathUtils.join("data/snd/", name);
        app.Files.FileType internal = app.Files.FileType.Internal;
        backend.AndroidFileHandle file = files.getFileHandle(path, internal);
        AndroidAudio androidAudio = (AndroidAudio) audio;
        SoundPool soundPool = androidAudio.soundPool;
        if (soundPool == null) {
            throw new utils.FrameworkException("Android audio is not enabled by the application config.");
        }
        SoundHandle sound;
        // Internal handles are read through an asset file descriptor; other types load from a
        // file-system path.
        if (file.type == internal) {
            try {
                AssetFileDescriptor descriptor = file.openAssetDescriptor();
                // SoundPool.load is given priority 1, and the handle pairs the returned id with
                // the pool for later play calls; the descriptor is closed once load has returned.
                sound = new SoundHandle(soundPool, soundPool.load(descriptor, 1));
                descriptor.close();
            } catch (IOException e) {
                throw new utils.FrameworkException("Error loading audio file: " + file
                        + "\nNote: Internal audio files must be placed in the assets directory.", e);
            }
        } else {
            try {
                // Any exception from the path-based load is wrapped, with the file in the message.
                sound = new SoundHandle(soundPool, soundPool.load(file.file().getPath(), 1));
            } catch (Exception e) {
                throw new utils.FrameworkException("Error loading audio file: " + file, e);
            }
        }
        return sound;
    }

    /**
     * Handles only the Android back key. Away from the menu it rebuilds the menu and, when
     * launcherEnabled, sends empty message 1 to the launcher's handler; on the menu it ends the
     * process with System.exit(0). It returns false in every case, so the key is not reported as
     * consumed.
     */
    @Override
    public final boolean keyDown(int keycode) {
        if (keycode == KeyEvent.KEYCODE_BACK) {
            if (!screen.equals("menu")) {
                screen = "menu";
                // switchScreen must run after screen is set, because it picks the layout from
                // screen.
                switchScreen();
                if (launcherEnabled) {
                    ((AndroidLauncher) host).handler.sendEmptyMessage(1);
                }
            } else {
                System.exit(0);
            }
        }
        return false;
    }

    /**
     * Creates a food entity centred on (x, y), with width and height both equal to size, gives it
     * a random orbit, adds its sprite to foodGroup and appends it to foods. The sprite uses a 140
     * by 140 region at column type * 128 of the sprite sheet, so type 3 reads from x = 384.
     */
    public final void spawnFood(int type, float x, float y, float size) {
        SnakeEntity food = new SnakeEntity();
        this.newFood = food;
        food.index = this.foods.size - 1;
        food.name = "item" + this.newFood.index;
        SnakeEntity item = this.newFood;
        item.type = type;
        item.size = size;
        item.height = size;
        item.posX = x;
        item.posY = y;
        // baseX and baseY keep the centre that update orbits around; posX and posY are recomputed
        // from them each frame.
        item.baseX = x;
        item.baseY = y;
        item.angle = 0.0F;
        // The (int) truncation gives an orbit speed of 2 to 6 degrees per frame and a wanderRadius
        // of 2 to 4 pixels.
        item.speed = (int) (Math.random() * 5.0) + 2;
        item.direction = 1;
        item.wanderRadius = (int) (Math.random() * 3.0) + 2;
        // On average half of the foods orbit the other way.
        if ((int) (Math.random() * 2.0) == 0) {
            this.newFood.direction = -1;
        }
        addToGroup(this.foodGroup, this.newFood, this.spriteSheet, this.newFood.type * 128, 0, 140, 140);
        this.foods.add(this.newFood);
    }

    /**
     * Builds an Image from a region of the texture and sizes it to the entity's size and height.
     * It sets the origin to the centre so rotation and scale pivot there, and places the image so
     * its centre lands on posX and posY. The entity's size, height and position must be set before
     * the call.
     */
    public final void addToGroup(scene.Group group, SnakeEntity entity, Texture texture, int x, int y, int width, int height) {
        g2d.TextureRegion region = this.currentRegion = new g2d.TextureRegion(texture, x, y, width, height);
        widgets.Image image = new widgets.Image(region);
        entity.sprite = image;
        image.name = entity.name;
        image.setWidth(entity.size);
        entity.sprite.setHeight(entity.height);
        scene.Actor sprite = entity.sprite;
        float size = entity.size;
        sprite.originX = size / 2.0F;
        sprite.originY = entity.height / 2.0F;
        sprite.setX(entity.posX - size / 2.0F);
        entity.sprite.setY(entity.posY - entity.height / 2.0F);
        scene.Actor actor = entity.sprite;
        scene.Group parent = actor.parent;
        // An actor already in this group is left as it is; an actor in another group is first
        // removed from it, with false passed to removeActor.
        if (parent != null) {
            if (parent == group) {
                return;
            }
            parent.removeActor(actor, false);
        }
        utils.ChildList children = group.children;
        // The new child goes to index 0, ahead of the existing children, rather than at the end;
        // add is used only when the list is empty.
        if (children.size <= 0) {
            children.add(actor);
        } else {
            children.insert(0, actor);
        }
        // The parent link, the stage and the childrenChanged call are set here by hand after the
        // insert.
        actor.parent = group;
        actor.setStage(group.stage);
        group.childrenChanged();
    }

    /**
     * Appends one player body segment copied from tailSegment, with the tail's type, skin, size
     * and speeds. It starts at the tail's position, so the follower loop in update pulls it into
     * line, and its sprite comes from column skinIndex * 128. Afterwards every segment's sprite,
     * the new one included, grows by growStep on both axes, so segments that were at 1.0 reach
     * 1.05 after five growths.
     */
    public final void addSnakeSegment(SnakeEntity tailSegment) {
        SnakeEntity segment = new SnakeEntity();
        this.currentEntity = segment;
        segment.index = this.snakes.size - 1;
        segment.name = "snake" + this.currentEntity.index;
        SnakeEntity added = this.currentEntity;
        added.type = tailSegment.type;
        int skinIndex = added.skinIndex = tailSegment.skinIndex;
        added.size = tailSegment.size;
        added.height = tailSegment.height;
        added.posX = tailSegment.posX;
        added.posY = tailSegment.posY;
        added.speed = tailSegment.speed;
        added.normalSpeed = tailSegment.normalSpeed;
        added.fastSpeed = tailSegment.fastSpeed;
        addToGroup(this.snakeGroup, added, this.spriteSheet, skinIndex * 128, 0, 128, 128);
        this.snakes.add(this.currentEntity);
        for (int v = 0; v < this.snakes.size; v++) {
            scene.Actor sprite = (this.currentEntity = this.snakes.get(v)).sprite;
            sprite.setScaleX(sprite.scaleX + this.growStep);
            scene.Actor sprite2 = this.currentEntity.sprite;
            sprite2.setScaleY(sprite2.scaleY + this.growStep);
        }
    }

    /**
     * Moves the on-screen knob toward a touch given in y-up screen coordinates and sets heading to
     * the touch's angle around the joystick centre (touchStartX, touchStartY).
     */
    public final void moveJoystick(float touchX, float touchY) {
        float dx = touchX - this.touchStartX;
        float dy = touchY - this.touchStartY;
        // The distance is truncated to whole pixels: with the centre at (120, 120) and a touch at
        // (150, 140), it is (int) 36.06 = 36.
        float length = (int) Math.sqrt(dy * dy + dx * dx);
        this.distance = length;
        // dragging starts only when a touch comes within scale * 32 of the centre, so a touch
        // landing farther out does nothing until it slides inside. Once set, the flag stays until
        // update clears it.
        float limit = this.scale * 32.0F;
        if (length < limit) {
            this.dragging = true;
        }
        if (this.dragging) {
            // While dragging, the knob's travel is clamped to that radius, for example 32 at scale
            // 1 even when the finger is 80 away.
            if (length > limit) {
                this.distance = limit;
            }
            scene.Actor knob = this.joystickKnob;
            float left = this.touchStartX - knob.width / 2.0F;
            double radius = this.distance;
            // The knob is placed using the heading from before this call, because heading is
            // recomputed only on the last line, so the knob lags the finger by one call.
            knob.setX(left + (float) (Math.cos(this.heading * this.degreesToRadians) * radius));
            scene.Actor knob2 = this.joystickKnob;
            float bottom = this.touchStartY - knob2.height / 2.0F;
            double radius2 = this.distance;
            knob2.setY(bottom + (float) (Math.sin(this.heading * this.degreesToRadians) * radius2));
            // heading is in degrees from angleBetween, from -180 to 180, and update turns it into
            // the player's velocity.
            this.heading = angleBetween(this.touchStartX, this.touchStartY, touchX, touchY);
        }
    }

    /**
     * Advances the game by one frame. It turns touches into joystick and boost input, shows the
     * result panel one second after a death, and, unless paused, runs the clock, spawns food and
     * enemies, animates food, ranks the snakes, moves the player and calls updateEnemies. It reads
     * snakes.get(0), the joystick knob and the HUD labels, all of which the "game" branch of
     * switchScreen creates.
     */
    public final void update() {
        TouchState input = this.touchState;
        int firstX;
        // Reads of TouchState's pointer arrays are wrapped in synchronized blocks on the
        // TouchState object.
        synchronized (input) {
            firstX = input.pointerX[0];
        }
        this.pointerX = firstX;
        int height = this.viewHeight;
        TouchState input1 = this.touchState;
        int firstY;
        synchronized (input1) {
            firstY = input1.pointerY[0];
        }
        // Raw y grows downward, so subtracting it from viewHeight gives y-up coordinates: a raw
        // 100 on a 720-high view becomes 620.
        float flippedY = this.pointerY = height - firstY;
        TouchState input2 = this.touchState;
        // joystickState takes a new start point only on the frame a touch begins, and only while
        // not paused.
        if (input2.justTouched && !this.paused) {
            math.TouchPoint point = this.joystickState;
            point.x = this.pointerX;
            point.y = flippedY;
            this.touchActive = true;
        }
        boolean touched;
        synchronized (input2) {
            check: {
                // With multi-touch, any of the first 20 pointers counts as a touch; otherwise only
                // pointer 0 is checked.
                if (input2.multiTouch) {
                    for (int i = 0; i < 20; i++) {
                        if (input2.pointerDown[i]) {
                            touched = true;
                            break check;
                        }
                    }
                }
                touched = input2.pointerDown[0];
            }
        }
        if (touched) {
            if (!this.paused) {
                math.TouchPoint point = this.joystickState;
                point.x = this.pointerX;
                point.y = this.pointerY;
            }
        } else if (this.touchActive) {
            this.touchActive = false;
        }
        // Only the first five pointers are counted for the controls below, so a sixth finger does
        // not change numTouches.
        int pointer = 0;
        int numTouches = 0;
        while (pointer < 5) {
            TouchState input3 = this.touchState;
            synchronized (input3) {
                if (input3.pointerDown[pointer]) {
                    numTouches++;
                }
                pointer++;
            }
        }
        // With no finger down, the knob snaps back to the joystick centre, dragging ends and the
        // player drops to normal speed.
        if (numTouches == 0) {
            scene.Actor knob = this.joystickKnob;
            knob.setX(this.touchStartX - knob.width / 2.0F);
            scene.Actor knob1 = this.joystickKnob;
            knob1.setY(this.touchStartY - knob1.height / 2.0F);
            this.dragging = false;
            disableBoost();
        }
        // One finger: in the left half of the view it steers and cancels boost; in the right half,
        // below a top strip buttonHeight raw pixels tall, it boosts and recentres the knob.
        // viewWidth / 2 is integer division, so on a 1281-wide view the split is at 640, and a
        // touch exactly on the split does neither.
        if (numTouches == 1) {
            TouchState input3 = this.touchState;
            int x;
            synchronized (input3) {
                x = input3.pointerX[0];
            }
            this.touchX = x;
            TouchState input4 = this.touchState;
            int y;
            synchronized (input4) {
                y = input4.pointerY[0];
            }
            this.touchY = y;
            if (this.touchX < this.viewWidth / 2) {
                disableBoost();
                // touchY is raw here, so it is flipped before being passed to moveJoystick.
                moveJoystick(this.touchX, this.viewHeight - this.touchY);
            }
            if (this.touchX > this.viewWidth / 2 && this.touchY > this.buttonHeight) {
                enableBoost();
                scene.Actor knob = this.joystickKnob;
                knob.setX(this.touchStartX - knob.width / 2.0F);
                scene.Actor knob1 = this.joystickKnob;
                knob1.setY(this.touchStartY - knob1.height / 2.0F);
                this.dragging = false;
            }
        }
        // Two fingers: each finger in the left half steers, and when both are there the second
        // call decides heading. Boost turns on when either finger is in the right half below the
        // top strip; this branch never turns boost off.
        if (numTouches == 2) {
            TouchState input3 = this.touchState;
            int x;
            synchronized (input3) {
                x = input3.pointerX[0];
            }
            this.touchX = x;
            TouchState input4 = this.touchState;
            int y;
            synchronized (input4) {
                y = input4.pointerY[0];
            }
            this.touchY = y;
            TouchState input5 = this.touchState;
            int x2;
            synchronized (input5) {
                x2 = input5.pointerX[1];
            }
            this.touchX2 = x2;
            TouchState input6 = this.touchState;
            int y2;
            synchronized (input6) {
                y2 = input6.pointerY[1];
            }
            this.touchY2 = y2;
            float firstTouchX = this.touchX;
            if (firstTouchX < this.viewWidth / 2) {
                moveJoystick(firstTouchX, this.viewHeight - this.touchY);
            }
            float secondTouchX = this.touchX2;
            if (secondTouchX < this.viewWidth / 2) {
                moveJoystick(secondTouchX, this.viewHeight - this.touchY2);
            }
            // half is a float but comes from the integer viewWidth / 2, so it matches the split
            // used above.
            float half = this.viewWidth / 2;
            if (this.touchX > half && this.touchY > this.buttonHeight || this.touchX2 > half && this.touchY2 > this.buttonHeight) {
                enableBoost();
            }
        }
        // Because of the short-circuit, resultTimer advances only while deathPending is set, so
        // the panel appears once about one second of delta has built up after the death.
        if (this.deathPending && (this.resultTimer += this.delta) >= 1.0F) {
            this.resultTimer = 0.0F;
            this.deathPending = false;
            String outcome = this.result;
            // When musicOn is true, drawSound plays whatever the outcome.
            if (this.musicOn) {
                this.drawSound.play();
            }
            this.paused = true;
            this.roundOver = true;
            // The score is the player's segment count at the moment the panel is built.
            this.lengthScore = this.snakes.size;
            (this.tempButton = new widgets.Image(this.resultPanelTexture)).setWidth(this.scale * 300.0F);
            this.tempButton.setHeight(this.scale * 250.0F);
            scene.Actor panel = this.tempButton;
            panel.setX((this.viewWidth - panel.width) / 2.0F);
            panel.setY((this.viewHeight - panel.height) / 2.0F);
            this.overlayGroup.addActor(this.tempButton);
            // The left half of buttonTexture is used as the button face.
            this.currentRegion = new g2d.TextureRegion(this.buttonTexture, 0, 0, this.buttonTexture.getWidth() / 2, this.buttonTexture.getHeight());
            (this.gameOverImage = new widgets.Image(this.currentRegion)).setWidth(this.panelButtonWidth);
            this.gameOverImage.setHeight(this.panelButtonHeight);
            scene.Actor button = this.gameOverImage;
            scene.Actor resultPanel = this.tempButton;
            // The button is centred horizontally on the panel and raised half its own height above
            // the panel's bottom edge.
            button.setX((resultPanel.width - button.width) / 2.0F + resultPanel.x);
            button.setY(button.height / 2.0F + resultPanel.y);
            this.gameOverImage.addListener(new ResultButtonListener(this));
            this.overlayGroup.addActor(this.gameOverImage);
            // The button caption is playerName. displayText and messageLabel are reused for each
            // label that follows.
            this.displayText = this.playerName;
            widgets.Label buttonLabel = new widgets.Label(this.displayText, new widgets.Label.LabelStyle(this.font, this.font.cache.color));
            this.messageLabel = buttonLabel;
            scene.Actor resultButton = this.gameOverImage;
            buttonLabel.setX((resultButton.width - buttonLabel.width) / 2.0F + resultButton.x);
            buttonLabel.setY((resultButton.height - buttonLabel.height) / 2.0F + resultButton.y);
            buttonLabel.align = 2;
            this.overlayGroup.addActor(buttonLabel);
            // The title text comes from result and is placed in the larger font, 1.5 label heights
            // below the panel's top edge.
            if (outcome == "win") {
                this.displayText = "YOU HAVE WON!";
            }
            if (outcome == "lose") {
                this.displayText = "GAME OVER!";
            }
            if (outcome == "draw") {
                this.displayText = "IT'S DRAW!";
            }
            widgets.Label titleLabel = new widgets.Label(this.displayText, new widgets.Label.LabelStyle(this.fontBig, this.fontBig.cache.color));
            this.messageLabel = titleLabel;
            titleLabel.setX((resultPanel.width - titleLabel.width) / 2.0F + resultPanel.x);
            titleLabel.setY(resultPanel.y + resultPanel.height - titleLabel.height * 1.5F);
            titleLabel.align = 2;
            this.overlayGroup.addActor(titleLabel);
            // The length text sits at the panel's vertical middle and the time text one label
            // height below it.
            this.displayText = "Length: " + this.lengthScore;
            widgets.Label lengthText = new widgets.Label(this.displayText, new widgets.Label.LabelStyle(this.font, this.font.cache.color));
            this.messageLabel = lengthText;
            lengthText.setX((resultPanel.width - lengthText.width) / 2.0F + resultPanel.x);
            lengthText.setY(resultPanel.height / 2.0F + resultPanel.y);
            lengthText.align = 2;
            this.overlayGroup.addActor(lengthText);
            this.displayText = this.timeText;
            widgets.Label timeText = new widgets.Label(this.displayText, new widgets.Label.LabelStyle(this.font, this.font.cache.color));
            this.messageLabel = timeText;
            timeText.setX((resultPanel.width - timeText.width) / 2.0F + resultPanel.x);
            timeText.setY(resultPanel.height / 2.0F + resultPanel.y - timeText.height);
            timeText.align = 2;
            this.overlayGroup.addActor(timeText);
            // When launcherEnabled, the launcher's handler gets empty message 1 after the panel is
            // built.
            if (this.launcherEnabled) {
                ((AndroidLauncher) this.host).handler.sendEmptyMessage(1);
            }
        }
        // Everything below stops while paused, including updateEnemies, the clock and the HUD
        // labels.
        if (!this.paused) {
            float frame = this.frameTimer;
            float step = this.delta;
            float frameElapsed = this.frameTimer = frame + step;
            this.foodTimer += step;
            this.enemyTimer += step;
            // Each time frameTimer reaches 1.0 it resets to 0, dropping any excess, and secondTick
            // advances; 60 ticks make one step of seconds and 60 of those one step of minutes. The
            // text is minutes:seconds:ticks, each padded to two digits, so 1 minute, 5 seconds and
            // 7 ticks shows 01:05:07.
            if (frameElapsed >= 1.0F) {
                this.frameTimer = 0.0F;
                if (++this.secondTick == 60) {
                    this.secondTick = 0;
                    this.seconds++;
                }
                if (this.seconds == 60) {
                    this.seconds = 0;
                    this.minutes++;
                }
                int ticks = this.secondTick;
                this.tickText = ticks < 10 ? "0" + this.secondTick : Integer.toString(ticks);
                int secs = this.seconds;
                this.secondsText = secs < 10 ? "0" + this.seconds : Integer.toString(secs);
                int mins = this.minutes;
                this.minutesText = mins < 10 ? "0" + this.minutes : Integer.toString(mins);
                this.timeText = this.minutesText + ":" + this.secondsText + ":" + this.tickText;
            }
            // Once a second, if foods is below maxFood, maxFood / 20 foods are scattered in one
            // go, which can overshoot: with maxFood 800 and 790 foods the list reaches 830. A
            // maxFood under 20 adds none.
            if (this.foodTimer >= 1.0F) {
                this.foodTimer = 0.0F;
                if (this.foods.size < this.maxFood) {
                    for (int i = 0; i < this.maxFood / 20; i++) {
                        scatterFood();
                    }
                }
            }
            // Likewise, maxEnemies / 5 spawn attempts run once a second. spawnEnemy adds nothing
            // when its point falls outside the world, so fewer enemies may appear, and a
            // maxEnemies under 5 makes no attempts.
            if (this.enemyTimer >= 1.0F) {
                this.enemyTimer = 0.0F;
                if (this.enemies.size < this.maxEnemies) {
                    for (int i = 0; i < this.maxEnemies / 5; i++) {
                        spawnEnemy();
                    }
                }
            }
            // Visible food orbits its base point: posX = baseX + cos(angle) * wanderRadius, and
            // angle moves by direction * speed degrees each frame. With speed 3 and direction -1
            // the angle runs 0, -3, -6, so the food circles clockwise at its wanderRadius.
            for (int i = 0; i < this.foods.size; i++) {
                SnakeEntity food = this.foods.get(i);
                this.currentEntity = food;
                // Hidden food is not moved. While the player is alive, the eating loop below sets
                // every food visible again before culling.
                if (food.sprite.visible) {
                    double baseX = food.baseX;
                    double radiusX = food.wanderRadius;
                    food.posX = (float) (Math.cos(food.angle * this.degreesToRadians) * radiusX + baseX);
                    SnakeEntity food1 = this.currentEntity;
                    double baseY = food1.baseY;
                    double radiusY = food1.wanderRadius;
                    food1.posY = (float) (Math.sin(food1.angle * this.degreesToRadians) * radiusY + baseY);
                    SnakeEntity food2 = this.currentEntity;
                    float foodAngle = food2.angle;
                    food2.angle = food2.direction * food2.speed + foodAngle;
                    // The sprite is centred on posX and posY, as addToGroup placed it.
                    food2.sprite.setX(food2.posX - food2.size / 2.0F);
                    SnakeEntity food3 = this.currentEntity;
                    food3.sprite.setY(food3.posY - food3.height / 2.0F);
                }
            }
            // The ranking is rebuilt each frame, with one entry holding the player's length and
            // one per enemy holding its segment count. With the player at 12 and enemies at 15, 12
            // and 8, the sorted scores are 15, 12, 12, 8 and rank becomes 2.
            this.rankedSnakes.clear();
            SnakeEntity playerEntry = new SnakeEntity();
            this.currentEntity = playerEntry;
            playerEntry.score = this.snakes.size;
            playerEntry.name = "snake";
            this.rankedSnakes.add(playerEntry);
            for (int i = 0; i < this.enemies.size; i++) {
                this.currentEnemy = this.enemies.get(i);
                SnakeEntity enemyEntry = new SnakeEntity();
                this.currentEntity = enemyEntry;
                enemyEntry.score = this.currentEnemy.segments.size;
                enemyEntry.name = "enemy";
                this.rankedSnakes.add(enemyEntry);
            }
            this.rankedSnakes.sort(this.scoreSorter);
            int position = 0;
            // rank is 1-based: the player's position after sorting, plus one. The sort keeps equal
            // scores in the order they were added, so the player, added first, leads its ties.
            while (position < this.rankedSnakes.size) {
                boolean isPlayer = (this.currentEntity = this.rankedSnakes.get(position)).name.equals("snake");
                position++;
                if (isPlayer) {
                    this.rank = position;
                    break;
                }
            }
            // With showScores set, the ten HUD rows show position and score for the top ten
            // entries, and rows past the entry count are blanked. Any exception in the loop is
            // printed, and the HUD group is still made visible.
            if (this.showScores) {
                int row = 0;
                try {
                    while (row < this.scoreRows.size) {
                        SnakeEntity scoreRow = this.currentEntity = this.scoreRows.get(row);
                        if (row >= this.rankedSnakes.size) {
                            scoreRow.label.setText("");
                            row++;
                            continue;
                        }
                        this.currentEnemy = this.rankedSnakes.get(row);
                        widgets.Label rowLabel = this.currentEntity.label;
                        row++;
                        rowLabel.setText(Integer.toString(row) + ". " + this.currentEnemy.score);
                        // The player's row is turned fully opaque white. Other rows go back to the
                        // 0.7 alpha they were built with.
                        if (this.currentEnemy.name.equals("snake")) {
                            graphics.Color color = this.currentEntity.label.color;
                            color.r = 1.0F;
                            color.g = 1.0F;
                            color.b = 1.0F;
                            color.a = 1.0F;
                            color.clamp();
                        } else {
                            this.currentEntity.label.color.a = 0.7F;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.hudGroup.visible = true;
            } else {
                this.hudGroup.visible = false;
            }
            // Player velocity comes from heading: at the starting heading of 90 degrees and a
            // speed of 5, velX is about 0 and velY is 5, so the snake moves up.
            SnakeEntity head = this.snakes.get(0);
            this.playerSnake = head;
            float currentHeading = this.playerHeading = this.heading;
            double headSpeed = head.speed;
            head.velX = (float) (Math.cos(currentHeading * Math.PI / 180.0) * headSpeed);
            SnakeEntity player = this.playerSnake;
            double playerSpeed = player.speed;
            player.velY = (float) (Math.sin(this.playerHeading * Math.PI / 180.0) * playerSpeed);
            // Collision, movement and the camera run only while the head is alive.
            if (!this.playerSnake.dead) {
                // Foods are scanned from the end, so removeIndex(i) shifts no food that is still
                // to be checked.
                for (int i = this.foods.size - 1; i >= 0; i--) {
                    SnakeEntity food = this.foods.get(i);
                    this.newFood = food;
                    food.sprite.visible = true;
                    SnakeEntity eater = this.playerSnake;
                    float dx = eater.posX - food.posX;
                    float dy = eater.posY - food.posY;
                    float dist = this.distance = (int) Math.sqrt(dy * dy + dx * dx);
                    float itemSize = this.newFood.size;
                    SnakeEntity eater1 = this.playerSnake;
                    // The eat radius is half the head's scaled width plus the food's size. A
                    // 20-pixel head at scale 1.0 eats food of size 8 within 18 pixels, measured
                    // with the truncated distance.
                    if (dist < eater1.size * eater1.sprite.scaleX / 2.0F + itemSize) {
                        SnakeEntity first = this.snakes.get(0);
                        this.currentEnemy = first;
                        float eaten = first.growTimer;
                        SnakeEntity eatenFood = this.newFood;
                        // growTimer collects eaten sizes on the head. Once it reaches the head's
                        // size, a segment is added and the timer restarts at 0, discarding the
                        // remainder: with a 20-pixel head, foods of 8, 7 and 6 give 8, 15, 21, so
                        // the third grows the snake and the extra 1 is lost.
                        first.growTimer = eaten + eatenFood.size;
                        this.foodGroup.removeActor(eatenFood.sprite);
                        this.foods.removeIndex(i);
                        SnakeEntity grower = this.currentEnemy;
                        if (grower.growTimer >= grower.size) {
                            grower.growTimer = 0.0F;
                            addSnakeSegment(this.snakes.get(this.snakes.size - 1));
                        }
                    }
                    // Food farther away than 0.6 of the view width, times zoom, is hidden; on a
                    // 1280-wide view at zoom 1 that is 768 pixels.
                    if (this.distance > this.viewWidth * 0.6F * this.camera.zoom) {
                        this.newFood.sprite.visible = false;
                    }
                }
                // Each enemy segment is tested against the player's head. Contact means a distance
                // under half the sum of both scaled widths.
                for (int e = this.enemies.size - 1; e >= 0; e--) {
                    for (int k = (this.enemySnake = this.enemies.get(e)).segments.size - 1; k >= 0; k--) {
                        SnakeEntity segment = this.enemySnake.segments.get(k);
                        this.currentEntity = segment;
                        segment.sprite.visible = true;
                        float dx = segment.posX - this.playerSnake.posX;
                        float dy = segment.posY - this.playerSnake.posY;
                        float dist = (int) Math.sqrt(dy * dy + dx * dx);
                        this.distance = dist;
                        if (dist > this.viewWidth * 0.6 * this.camera.zoom) {
                            this.currentEntity.sprite.visible = false;
                        }
                        SnakeEntity eater = this.playerSnake;
                        float playerWidth = eater.size * eater.sprite.scaleX;
                        SnakeEntity part = this.currentEntity;
                        if (dist < (part.size * part.sprite.scaleX + playerWidth) / 2.0F) {
                            // Touching a live enemy ends the round as a loss: paused, roundOver
                            // and deathPending are set, and with launcherEnabled the handler gets
                            // empty message 2.
                            if (!this.enemySnake.dead) {
                                this.result = "lose";
                                this.paused = true;
                                this.roundOver = true;
                                this.deathPending = true;
                                if (this.launcherEnabled) {
                                    ((AndroidLauncher) this.host).handler.sendEmptyMessage(2);
                                }
                            }
                            // A dead enemy's segment is eaten instead and feeds growTimer like
                            // food; when its last segment goes, the enemy is removed from enemies.
                            if (this.enemySnake.dead) {
                                SnakeEntity first = this.snakes.get(0);
                                this.currentEnemy = first;
                                float eaten = first.growTimer;
                                SnakeEntity eatenPart = this.currentEntity;
                                first.growTimer = eaten + eatenPart.size;
                                this.snakeGroup.removeActor(eatenPart.sprite);
                                this.enemySnake.segments.removeIndex(k);
                                if (this.enemySnake.segments.size == 0) {
                                    this.enemies.removeIndex(e);
                                }
                                SnakeEntity grower = this.currentEnemy;
                                if (grower.growTimer >= grower.size) {
                                    grower.growTimer = 0.0F;
                                    addSnakeSegment(this.snakes.get(this.snakes.size - 1));
                                }
                            }
                        }
                    }
                }
                // The head moves by its velocity, and its sprite rotation is heading - 90, so a
                // heading of 90 gives rotation 0.
                SnakeEntity mover = this.playerSnake;
                float newX = mover.posX + mover.velX;
                mover.posX = newX;
                float newY = mover.posY + mover.velY;
                mover.posY = newY;
                mover.angle = this.playerHeading - 90.0F;
                int limitX = this.halfWorldWidth;
                int limitY = this.halfWorldHeight;
                // Leaving the world box on either axis loses the round the same way as touching a
                // live enemy does.
                if (newX < -limitX || newX > limitX || newY < -limitY || newY > limitY) {
                    this.result = "lose";
                    this.paused = true;
                    this.roundOver = true;
                    this.deathPending = true;
                    if (this.launcherEnabled) {
                        ((AndroidLauncher) this.host).handler.sendEmptyMessage(2);
                    }
                }
                SnakeEntity placed = this.playerSnake;
                placed.sprite.setX(placed.posX - placed.size / 2.0F);
                placed.sprite.setY(placed.posY - placed.height / 2.0F);
                placed.sprite.setRotation(placed.angle);
                // Each later segment chases the one before it, moving toward it at its own speed
                // only while the gap is at least a third of its scaled size. At size 20 and scale
                // 1.0 that is about 6.67 pixels, and a closer segment stays still. Going upward
                // from index 1 means each segment follows where its leader has already moved this
                // frame.
                int segmentCount;
                int segmentIndex = 1;
                while (true) {
                    segmentCount = this.snakes.size;
                    if (segmentIndex >= segmentCount) {
                        break;
                    }
                    this.currentEntity = this.snakes.get(segmentIndex);
                    SnakeEntity previous = this.snakes.get(segmentIndex - 1);
                    this.currentEnemy = previous;
                    SnakeEntity follower = this.currentEntity;
                    this.angle = angleBetween(follower.posX, follower.posY, previous.posX, previous.posY);
                    float dx = previous.posX - follower.posX;
                    float dy = previous.posY - follower.posY;
                    float dist = this.distance = (float) Math.sqrt(dy * dy + dx * dx);
                    if (dist >= follower.size / 3.0F * follower.sprite.scaleX) {
                        double speedX = follower.speed;
                        follower.velX = (float) (Math.cos(this.angle * Math.PI / 180.0) * speedX);
                        double speedY = follower.speed;
                        follower.velY = (float) (Math.sin(this.angle * Math.PI / 180.0) * speedY);
                        float movedX = follower.posX += follower.velX;
                        follower.posY += follower.velY;
                        follower.sprite.setX(movedX - follower.size / 2.0F);
                        follower.sprite.setY(follower.posY - follower.height / 2.0F);
                        follower.sprite.setRotation(follower.angle);
                    }
                    segmentIndex++;
                }
                // Boost drain: while the head moves at fastSpeed, boostTimer counts frames up to
                // the head sprite's scaled width. A 20-wide sprite at scale 1.1 gives a target of
                // 22, so a payment falls due every 23 frames.
                SnakeEntity booster = this.playerSnake;
                if (booster.speed == booster.fastSpeed) {
                    float timer = booster.boostTimer;
                    scene.Actor boosterSprite = booster.sprite;
                    if (timer >= boosterSprite.width * boosterSprite.scaleX) {
                        booster.boostTimer = 0.0F;
                        // boosting costs the tail segment once the snake is long enough
                        if (segmentCount > 10) {
                            // Every segment shrinks by growStep, with a floor of scale 1.0. The
                            // tail then becomes a food half its size, in the tail's skin column,
                            // centred on the tail's lower-left corner.
                            for (int k = segmentCount - 1; k >= 0; k--) {
                                scene.Actor sprite = (this.currentEntity = this.snakes.get(k)).sprite;
                                float scaleX = sprite.scaleX;
                                scene.Actor sprite2;
                                float scaleY;
                                if (scaleX > 1.0F) {
                                    sprite.setScaleX(scaleX - this.growStep);
                                    sprite2 = this.currentEntity.sprite;
                                    scaleY = sprite2.scaleY - this.growStep;
                                } else {
                                    sprite.setScaleX(1.0F);
                                    sprite2 = this.currentEntity.sprite;
                                    scaleY = 1.0F;
                                }
                                sprite2.setScaleY(scaleY);
                            }
                            SnakeEntity tail = this.snakes.get(this.snakes.size - 1);
                            this.currentEntity = tail;
                            int skin = tail.skinIndex;
                            float tailX = tail.posX;
                            float halfSize = tail.size / 2.0F;
                            spawnFood(skin, tailX - halfSize, tail.posY - tail.height / 2.0F, halfSize);
                            this.snakeGroup.removeActor(this.currentEntity.sprite);
                            this.snakes.removeIndex(this.snakes.size - 1);
                        } else {
                            // At 10 segments or fewer, the boost ends by putting every segment
                            // back to normalSpeed. The boosting flag is left as it was.
                            for (int k = 0; k < this.snakes.size; k++) {
                                SnakeEntity part = this.snakes.get(k);
                                this.currentEntity = part;
                                part.speed = part.normalSpeed;
                            }
                        }
                    } else {
                        booster.boostTimer = timer + 1.0F;
                    }
                }
                // The tiled background shifts opposite to the player's motion, divided by zoom,
                // and the camera centres on the head.
                float velX = this.playerSnake.velX;
                scene.Actor background = this.backgroundGroup;
                background.setX(background.x - velX / this.camera.zoom);
                scene.Actor background1 = this.backgroundGroup;
                background1.setY(background1.y - this.playerSnake.velY / this.camera.zoom);
                math.CameraTarget cameraTarget = this.camera.position;
                SnakeEntity followed = this.playerSnake;
                cameraTarget.x = followed.posX;
                cameraTarget.y = followed.posY;
            }
            // updateEnemies runs whether or not the head is dead, as long as the game is not
            // paused.
            updateEnemies();
            this.lengthLabel.setText("Length: " + this.snakes.size);
            // Rank is shown as position over the total number of snakes, the player plus each
            // enemy; with ten enemies it reads, for example, Rank: 2 / 11.
            this.rankLabel.setText("Rank: " + this.rank + " / " + (this.enemies.size + 1));
            this.timeLabel.setText(this.timeText);
            // Floating texts rise half a pixel per frame and are removed once counter climbs to 0,
            // so a text created with counter -60 lasts 60 frames.
            for (int textIndex = 0; textIndex < this.floatingTexts.size; textIndex++) {
                SnakeEntity text = this.floatingTexts.get(textIndex);
                this.currentEntity = text;
                float textY = text.posY += 0.5F;
                text.counter++;
                text.label.setY(textY);
                SnakeEntity text1 = this.currentEntity;
                if (text1.counter >= 0.0F) {
                    this.uiGroup.removeActor(text1.label);
                    this.floatingTexts.removeIndex(textIndex);
                }
            }
        }
    }

    /**
     * Moves every enemy for one frame and settles its contacts: random turns and boosts, an alert
     * when the player is near, eating food, death against the player's body or another live enemy,
     * eating dead remains, and finally removal of expired or out-of-bounds enemies. Enemies are
     * visited from the last index down, so removing the current one does not skip another. It
     * reads playerSnake, which update points at the player's head before the call.
     */
    public final void updateEnemies() {
        for (int z = this.enemies.size - 1; z >= 0; z--) {
            this.enemyLead = (this.enemySnake = this.enemies.get(z)).segments.get(0);
            SnakeEntity enemy = this.enemySnake;
            // Dead enemies skip all movement and collision; only the decay and bounds checks at
            // the end still run for them.
            if (!enemy.dead) {
                float turnTimer = enemy.turnTimer;
                // turnTimer counts frames up to turnInterval. It then draws a new interval of 10
                // to 10 + 10 * scale frames and a turn rate of 0 to 5 degrees per frame with a
                // random sign. The first interval, from spawnEnemy, is 0 to 100 frames.
                if (turnTimer >= enemy.turnInterval) {
                    enemy.turnTimer = 0.0F;
                    enemy.turnInterval = (float) (Math.random() * 10.0) * this.scale + 10.0F;
                    this.randomValue = (int) (Math.random() * 2.0);
                    this.enemySnake.turnRate = (float) (Math.random() * 5.0);
                    if (this.randomValue == 0) {
                        this.enemySnake.turnRate *= -1.0F;
                    }
                } else {
                    enemy.turnTimer = turnTimer + 1.0F;
                }
                SnakeEntity wanderer = this.enemySnake;
                // Random wandering stops while the enemy is chasing remains, is near a body, or
                // is chasing the player after an alert.
                if (!wanderer.chasingRemains && !wanderer.nearby && !wanderer.chasing) {
                    wanderer.angle += wanderer.turnRate;
                }
                // A live enemy with at least 10 segments that is not boosting starts a boost with
                // a chance of 1 in 1000 per frame, and the boost lasts 200 to 399 ticks.
                if (!wanderer.boosting && wanderer.segments.size >= 10 && (int) (Math.random() * 1000.0) == 0) {
                    SnakeEntity starter = this.enemySnake;
                    starter.speed = starter.fastSpeed;
                    starter.boosting = true;
                    starter.boostLimit = (int) (Math.random() * 200.0) + 200;
                    this.enemySnake.boostTicks = 0;
                }
                SnakeEntity booster = this.enemySnake;
                if (booster.boosting) {
                    // The boost stops when its tick limit is reached or the body is down to
                    // exactly 10 segments.
                    if (booster.boostTicks >= booster.boostLimit || booster.segments.size == 10) {
                        booster.boostTicks = 0;
                        booster.speed = booster.normalSpeed;
                        booster.boosting = false;
                    }
                    booster.boostTicks++;
                    // As with the player, boostTimer counts frames up to the lead's scaled width.
                    // Each time it gets there, a body of more than 10 segments shrinks by
                    // growStep, lowers pulse and drops its tail as food half the tail's size.
                    float timer = booster.boostTimer;
                    scene.Actor leadSprite = this.enemyLead.sprite;
                    if (timer >= leadSprite.width * leadSprite.scaleX) {
                        booster.boostTimer = 0.0F;
                        if (booster.segments.size > 10) {
                            // pulse falls by growStep per drop but is kept at 1.0 or above.
                            float pulse = booster.pulse;
                            if (pulse > 1.0F) {
                                booster.pulse = pulse - this.growStep;
                            } else {
                                booster.pulse = 1.0F;
                            }
                            int v = 0;
                            utils.SimpleArray<SnakeEntity> body;
                            int count;
                            while (true) {
                                body = this.enemySnake.segments;
                                count = body.size;
                                if (v >= count) {
                                    break;
                                }
                                scene.Actor sprite = (this.currentEntity = body.get(v)).sprite;
                                float scaleX = sprite.scaleX;
                                if (scaleX > 1.0F) {
                                    sprite.setScaleX(scaleX - this.growStep);
                                    scene.Actor sprite2 = this.currentEntity.sprite;
                                    sprite2.setScaleY(sprite2.scaleY - this.growStep);
                                } else {
                                    sprite.setScaleX(1.0F);
                                    this.currentEntity.sprite.setScaleY(1.0F);
                                }
                                v++;
                            }
                            // count is the size read when the scaling loop ended, so after the
                            // decrement it is the tail's index.
                            count--;
                            SnakeEntity tail = body.get(count);
                            this.currentEntity = tail;
                            int skin = tail.skinIndex;
                            float tailX = tail.posX;
                            float halfSize = tail.size / 2.0F;
                            spawnFood(skin, tailX - halfSize, tail.posY - tail.height / 2.0F, halfSize);
                            this.snakeGroup.removeActor(this.currentEntity.sprite);
                            utils.SimpleArray<SnakeEntity> shrunk = this.enemySnake.segments;
                            shrunk.removeIndex(shrunk.size - 1);
                        }
                    } else {
                        booster.boostTimer = timer + 1.0F;
                    }
                }
                SnakeEntity lead = this.enemyLead;
                scene.Actor leadSprite = lead.sprite;
                this.foodSize = leadSprite.width * leadSprite.scaleX;
                // An enemy that is not yet alerted becomes alerted when the player's head is
                // within four times the sum of the two scaled widths; widths of 20 and 26 give a
                // trigger distance of 184 pixels.
                if (!this.enemySnake.alerted) {
                    SnakeEntity player = this.playerSnake;
                    float dx = player.posX - lead.posX;
                    float dy = player.posY - lead.posY;
                    float dist = this.distance = (int) Math.sqrt(dy * dy + dx * dx);
                    SnakeEntity lead1 = this.enemyLead;
                    float leadWidth = lead1.size * lead1.sprite.scaleX;
                    scene.Actor playerSprite = this.playerSnake.sprite;
                    if (dist < (playerSprite.width * playerSprite.scaleX + leadWidth) * 4.0F) {
                        this.randomValue = 0;
                        SnakeEntity alertedEnemy = this.enemySnake;
                        alertedEnemy.chasing = true;
                        // player.angle is playerHeading - 90, so adding 90 gives the enemy the
                        // player's current heading.
                        alertedEnemy.angle = this.playerSnake.angle + 90.0F;
                        // alertDuration is 10 to 309 ticks.
                        alertedEnemy.alertDuration = (int) (Math.random() * 300.0 + 10.0);
                        if (this.randomValue == 1) {
                            SnakeEntity hunter = this.enemySnake;
                            SnakeEntity hunterLead = this.enemyLead;
                            float leadX = hunterLead.posX;
                            float leadY = hunterLead.posY;
                            SnakeEntity target = this.playerSnake;
                            hunter.angle = angleBetween(leadX, leadY, target.posX, target.posY);
                            this.enemySnake.alertDuration = (int) (Math.random() * 100.0 + 100.0);
                        }
                        SnakeEntity marked = this.enemySnake;
                        // alertTicks restarts at 0, and the lead's angle is brought in line at
                        // once.
                        marked.alerted = true;
                        marked.alertTicks = 0;
                        this.enemyLead.angle = marked.angle;
                    }
                }
                // This counts down alertDuration while the enemy is alerted. When it finishes, the
                // enemy returns to normal speed and all behaviour flags are cleared.
                if (this.enemySnake.alerted) {
                    SnakeEntity calming = this.enemySnake;
                    int ticks = calming.alertTicks;
                    // The tick count must equal alertDuration exactly. Counting begins on the
                    // alert frame, so a duration of 10 ends on the 11th alerted frame.
                    if (ticks == calming.alertDuration) {
                        calming.alertTicks = 0;
                        calming.speed = calming.normalSpeed;
                        calming.alerted = false;
                        calming.chasing = false;
                        calming.boosting = false;
                    } else {
                        ticks++;
                        calming.alertTicks = ticks;
                    }
                }
                // The lead moves along the enemy's angle at the enemy's speed, and its sprite is
                // rotated by angle - 90, the same rule as for the player.
                SnakeEntity movingLead = this.enemyLead;
                SnakeEntity steering = this.enemySnake;
                movingLead.angle = steering.angle;
                double speedX = steering.speed;
                movingLead.velX = (float) (Math.cos(steering.angle * Math.PI / 180.0) * speedX);
                double speedY = steering.speed;
                movingLead.velY = (float) (Math.sin(steering.angle * Math.PI / 180.0) * speedY);
                float movedX = movingLead.posX += movingLead.velX;
                movingLead.posY += movingLead.velY;
                movingLead.angle = this.enemySnake.angle;
                movingLead.sprite.setX(movedX - movingLead.size / 2.0F);
                movingLead.sprite.setY(movingLead.posY - movingLead.height / 2.0F);
                movingLead.sprite.setRotation(movingLead.angle - 90.0F);
                SnakeEntity owner = this.enemySnake;
                SnakeEntity eater = this.enemyLead;
                // Food is scanned from the end so removeIndex(i) leaves the unchecked entries in
                // place; eating and growth follow the player's rule, with growTimer kept on the
                // lead.
                for (int i = this.foods.size - 1; i >= 0; i--) {
                    SnakeEntity food = this.foods.get(i);
                    this.newFood = food;
                    float dx = eater.posX - food.posX;
                    float dy = eater.posY - food.posY;
                    float dist = this.distance = (int) Math.sqrt(dy * dy + dx * dx);
                    float itemSize = this.newFood.size;
                    // The eat radius uses the lead's own scale, as the player's does.
                    if (dist < eater.size * eater.sprite.scaleX / 2.0F + itemSize) {
                        SnakeEntity first = owner.segments.get(0);
                        this.currentEnemy = first;
                        float eaten = first.growTimer;
                        SnakeEntity eatenFood = this.newFood;
                        first.growTimer = eaten + eatenFood.size;
                        this.foodGroup.removeActor(eatenFood.sprite);
                        this.foods.removeIndex(i);
                        SnakeEntity grower = this.currentEnemy;
                        // Growth copies the tail into a new segment here, the same way
                        // addSnakeSegment does for the player, then raises pulse and every
                        // segment's scale by growStep.
                        if (grower.growTimer >= grower.size) {
                            grower.growTimer = 0.0F;
                            utils.SimpleArray<SnakeEntity> body = owner.segments;
                            this.tailSegment = body.get(body.size - 1);
                            SnakeEntity segment = new SnakeEntity();
                            this.currentEntity = segment;
                            segment.index = this.enemies.size - 1;
                            segment.name = "snake" + this.currentEntity.index;
                            SnakeEntity added = this.currentEntity;
                            SnakeEntity tail = this.tailSegment;
                            added.type = tail.type;
                            int skin = added.skinIndex = tail.skinIndex;
                            added.size = tail.size;
                            added.height = tail.height;
                            added.posX = tail.posX;
                            added.posY = tail.posY;
                            added.speed = tail.speed;
                            added.normalSpeed = tail.normalSpeed;
                            added.fastSpeed = tail.fastSpeed;
                            addToGroup(this.snakeGroup, added, this.spriteSheet, skin * 128, 0, 128, 128);
                            owner.segments.add(this.currentEntity);
                            owner.pulse += this.growStep;
                            for (int k = 0; k < owner.segments.size; k++) {
                                scene.Actor sprite = (this.currentEntity = owner.segments.get(k)).sprite;
                                sprite.setScaleX(sprite.scaleX + this.growStep);
                                scene.Actor sprite2 = this.currentEntity.sprite;
                                sprite2.setScaleY(sprite2.scaleY + this.growStep);
                            }
                        }
                    }
                }
                SnakeEntity attacker = this.enemySnake;
                SnakeEntity attackerLead = this.enemyLead;
                attacker.nearby = false;
                for (int i = 0; i < this.snakes.size; i++) {
                    SnakeEntity segment = this.snakes.get(i);
                    this.currentEntity = segment;
                    float dx = segment.posX - attackerLead.posX;
                    float dy = segment.posY - attackerLead.posY;
                    float dist = (int) Math.sqrt(dy * dy + dx * dx);
                    this.distance = dist;
                    float leadWidth = attackerLead.size * attackerLead.sprite.scaleX;
                    SnakeEntity part = this.currentEntity;
                    // reach is the sum of both scaled widths: a 20-wide player segment and a
                    // 26-wide lead give 46, so the nearby test fires under 92 pixels and death
                    // under 23.
                    float reach = part.size * part.sprite.scaleX + leadWidth;
                    // Within twice the reach of any player segment, the enemy is marked nearby and
                    // turns by 0.2 degrees per segment in range. The flag is cleared once a frame,
                    // before this loop, so any segment in range keeps it set.
                    if (dist < reach * 2.0F) {
                        attacker.nearby = true;
                        attacker.chasingRemains = false;
                        attackerLead.angle = attacker.angle -= 0.2F;
                    }
                    // touching the player's body kills the enemy
                    if (dist < reach / 2.0F) {
                        // Death marks the enemy and each of its segments dead and swaps each
                        // sprite to the deadSkinTexture region at column skinIndex * 128. The
                        // enemy stays in the list, where the player and other enemies can eat its
                        // segments.
                        attacker.dead = true;
                        for (int k = 0; k < attacker.segments.size; k++) {
                            SnakeEntity deadPart = attacker.segments.get(k);
                            this.currentEnemy = deadPart;
                            deadPart.dead = true;
                            g2d.TextureRegion region = this.currentRegion = new g2d.TextureRegion(this.deadSkinTexture, deadPart.skinIndex * 128, 0, 128, 128);
                            this.currentEnemy.sprite.setDrawable(new ui.RegionDrawable(new g2d.TextureRegion(region)));
                        }
                    }
                }
                SnakeEntity hunter = this.enemySnake;
                SnakeEntity hunterLead = this.enemyLead;
                // Every other enemy's segments are checked against this lead, from the last enemy
                // and last segment down.
                for (int other = this.enemies.size - 1; other >= 0; other--) {
                    if (other != z) {
                        for (int k = (this.nearbyEnemy = this.enemies.get(other)).segments.size - 1; k >= 0; k--) {
                            SnakeEntity part = this.nearbyEnemy.segments.get(k);
                            this.enemySegment = part;
                            float dx = part.posX - hunterLead.posX;
                            float dy = part.posY - hunterLead.posY;
                            float dist = this.distance = (int) Math.sqrt(dy * dy + dx * dx);
                            SnakeEntity remains = this.enemySegment;
                            // Each dead segment within scale * 128 points the enemy at itself
                            // unless the enemy is nearby; a dead segment farther away clears
                            // chasingRemains. The last dead segment tested therefore decides the
                            // flag for this frame.
                            if (remains.dead) {
                                if (dist < this.scale * 128.0F && !hunter.nearby) {
                                    hunter.chasingRemains = true;
                                    hunter.angle = angleBetween(hunterLead.posX, hunterLead.posY, remains.posX, remains.posY);
                                } else {
                                    hunter.chasingRemains = false;
                                }
                            }
                            SnakeEntity otherPart = this.enemySegment;
                            boolean partDead = otherPart.dead;
                            if (!partDead) {
                                float near = this.distance;
                                float leadWidth = hunterLead.size * hunterLead.sprite.scaleX;
                                scene.Actor partSprite = otherPart.sprite;
                                // Coming within three times the reach of a live segment of another
                                // enemy marks this enemy nearby, stops its chase and veers it by
                                // 0.2 degrees.
                                if (near < (partSprite.width * partSprite.scaleX + leadWidth) * 3.0F) {
                                    hunter.nearby = true;
                                    hunter.chasing = false;
                                    hunter.chasingRemains = false;
                                    hunterLead.angle = hunter.angle -= 0.2F;
                                }
                            }
                            // Contact is half the sum of the scaled widths. Touching a live
                            // segment kills this enemy as the player's body does; touching a dead
                            // one eats it and adds that sprite's scaled width to growTimer.
                            float contact = this.distance;
                            float leadWidth = hunterLead.size * hunterLead.sprite.scaleX;
                            scene.Actor partSprite = otherPart.sprite;
                            if (contact < (partSprite.width * partSprite.scaleX + leadWidth) / 2.0F) {
                                if (!partDead) {
                                    hunter.dead = true;
                                    for (int n = 0; n < hunter.segments.size; n++) {
                                        SnakeEntity deadPart = hunter.segments.get(n);
                                        this.currentEnemy = deadPart;
                                        deadPart.dead = true;
                                        g2d.TextureRegion region = this.currentRegion = new g2d.TextureRegion(this.deadSkinTexture, deadPart.skinIndex * 128, 0, 128, 128);
                                        this.currentEnemy.sprite.setDrawable(new ui.RegionDrawable(new g2d.TextureRegion(region)));
                                    }
                                }
                                if (this.enemySegment.dead) {
                                    SnakeEntity first = hunter.segments.get(0);
                                    this.currentEnemy = first;
                                    float eaten = first.growTimer;
                                    scene.Actor eatenSprite = this.enemySegment.sprite;
                                    first.growTimer = eatenSprite.width * eatenSprite.scaleX + eaten;
                                    this.snakeGroup.removeActor(eatenSprite);
                                    // Removing segment k is safe because k counts down. Removing
                                    // enemy other at an index below z moves this enemy down by
                                    // one, so z follows it.
                                    this.nearbyEnemy.segments.removeIndex(k);
                                    if (this.nearbyEnemy.segments.size == 0) {
                                        this.enemies.removeIndex(other);
                                        if (other < z) {
                                            z--;
                                        }
                                        // Once the eaten enemy is gone, there are no remains of it
                                        // left to chase.
                                        hunter.chasingRemains = false;
                                    }
                                    SnakeEntity grower = this.currentEnemy;
                                    // Growth copies the tail as in the food case, with
                                    // spawnedSegment as the scratch holder.
                                    if (grower.growTimer >= grower.size) {
                                        grower.growTimer = 0.0F;
                                        utils.SimpleArray<SnakeEntity> body = hunter.segments;
                                        this.tailSegment = body.get(body.size - 1);
                                        SnakeEntity segment = new SnakeEntity();
                                        this.spawnedSegment = segment;
                                        segment.index = this.enemies.size - 1;
                                        segment.name = "snake" + this.spawnedSegment.index;
                                        SnakeEntity added = this.spawnedSegment;
                                        SnakeEntity tail = this.tailSegment;
                                        added.type = tail.type;
                                        int skin = added.skinIndex = tail.skinIndex;
                                        added.size = tail.size;
                                        added.height = tail.height;
                                        added.posX = tail.posX;
                                        added.posY = tail.posY;
                                        added.speed = tail.speed;
                                        added.normalSpeed = tail.normalSpeed;
                                        added.fastSpeed = tail.fastSpeed;
                                        addToGroup(this.snakeGroup, added, this.spriteSheet, skin * 128, 0, 128, 128);
                                        hunter.segments.add(this.spawnedSegment);
                                        hunter.pulse += this.growStep;
                                        for (int n = 0; n < hunter.segments.size; n++) {
                                            scene.Actor sprite = (this.spawnedSegment = hunter.segments.get(n)).sprite;
                                            sprite.setScaleX(sprite.scaleX + this.growStep);
                                            scene.Actor sprite2 = this.spawnedSegment.sprite;
                                            sprite2.setScaleY(sprite2.scaleY + this.growStep);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Enemy followers trail their leader like the player's segments, but they move at
                // the enemy's own speed and use a gap of a third of the unscaled size, for example
                // 26 / 3, about 8.67 pixels.
                for (int k = 1; k < this.enemySnake.segments.size; k++) {
                    this.currentEntity = this.enemySnake.segments.get(k);
                    SnakeEntity previous = this.enemySnake.segments.get(k - 1);
                    this.currentEnemy = previous;
                    SnakeEntity follower = this.currentEntity;
                    this.angle = angleBetween(follower.posX, follower.posY, previous.posX, previous.posY);
                    float dx = previous.posX - follower.posX;
                    float dy = previous.posY - follower.posY;
                    float dist = this.distance = (float) Math.sqrt(dy * dy + dx * dx);
                    if (dist >= follower.size / 3.0F) {
                        double followX = this.enemySnake.speed;
                        follower.velX = (float) (Math.cos(this.angle * Math.PI / 180.0) * followX);
                        double followY = this.enemySnake.speed;
                        follower.velY = (float) (Math.sin(this.angle * Math.PI / 180.0) * followY);
                        float followerX = follower.posX += follower.velX;
                        follower.posY += follower.velY;
                        follower.sprite.setX(followerX - follower.size / 2.0F);
                        follower.sprite.setY(follower.posY - follower.height / 2.0F);
                        follower.sprite.setRotation(follower.angle);
                    }
                }
            }
            // Dead enemies count frames in deadTicks and are marked removed after 6000 of them.
            SnakeEntity checked = this.enemySnake;
            if (checked.dead) {
                int deadTicks = checked.deadTicks;
                if (deadTicks >= 6000) {
                    checked.deadTicks = 0;
                    checked.removed = true;
                } else {
                    deadTicks++;
                    checked.deadTicks = deadTicks;
                }
            }
            // Both axes use 1.3 times halfWorldWidth as the bound, so with halfWorldWidth 2000 the
            // lead is removed beyond ±2600 on x or y.
            SnakeEntity checkedLead = this.enemyLead;
            float leadX = checkedLead.posX;
            int limit = this.halfWorldWidth;
            float min = -limit * 1.3F;
            if (leadX < min || leadX > limit * 1.3F) {
                checked.removed = true;
            }
            float leadY = checkedLead.posY;
            if (leadY < min || leadY > limit * 1.3F) {
                checked.removed = true;
            }
            // Removal takes every sprite out of snakeGroup, empties segments and drops the enemy
            // at index z.
            if (checked.removed) {
                for (int k = checked.segments.size - 1; k >= 0; k--) {
                    SnakeEntity part = this.currentEntity = this.enemySnake.segments.get(k);
                    this.snakeGroup.removeActor(part.sprite);
                }
                this.enemySnake.segments.clear();
                this.enemies.removeIndex(z);
            }
        }
    }

    /**
     * Builds the sound toggle beside the pause button, showing the left half of soundTexture when
     * musicOn is true and the right half when it is false. It reads pauseButton's position, so
     * createPauseButton has to run first, as it does in switchScreen.
     */
    public final void createSoundButton() {
        this.currentRegion = new g2d.TextureRegion(this.soundTexture, 0, 0, this.soundTexture.getWidth() / 2, this.soundTexture.getHeight());
        g2d.TextureRegion rightRegion = new g2d.TextureRegion(this.soundTexture, this.soundTexture.getWidth() / 2, 0, this.soundTexture.getWidth() / 2, this.soundTexture.getHeight());
        if (!this.musicOn) {
            this.soundButton = new widgets.Image(rightRegion);
        } else {
            this.soundButton = new widgets.Image(this.currentRegion);
        }
        this.soundButton.setWidth(this.buttonWidth);
        this.soundButton.setHeight(this.buttonHeight);
        scene.Actor button = this.soundButton;
        float pauseX = this.pauseButton.x;
        float width = this.buttonWidth;
        // x = pause x + buttonWidth + 4 * scale, leaving a scaled gap of 4 pixels.
        button.setX((this.scale * 4.0F + width) * 1.0F + pauseX);
        this.soundButton.setY(this.pauseButton.y);
        this.uiGroup.addActor(this.soundButton);
        this.soundButton.addListener(new ui.ClickHandler() {
            @Override
            public final void clicked(scene.InputEvent event) {
                FenriVelScreen owner = FenriVelScreen.this;
                owner.displayText = event.target.name;
                // Clicks are ignored while paused or after the round ends. The click sound plays
                // only if music was on before the toggle, and the button then replaces itself so
                // its face matches the new state.
                if (!owner.paused && !owner.roundOver) {
                    if (owner.musicOn) {
                        owner.clickSound.play();
                    }
                    owner.musicOn ^= true;
                    owner.uiGroup.removeActor(owner.soundButton);
                    owner.createSoundButton();
                }
            }
        });
    }

    /**
     * Removes all actors and rebuilds them for the value of screen: "load", "menu", "levels",
     * "game", "scores" or "info". Any other value gets only the load background and the close
     * button. Both stages and all groups are cleared first and the groups are added back at the
     * end, so a caller only has to set screen and call this.
     */
    public final void switchScreen() {
        this.uiStage.clear();
        this.gameStage.clear();
        this.backgroundGroup.clearChildren();
        this.uiGroup.clearChildren();
        this.hudGroup.clearChildren();
        this.snakeGroup.clearChildren();
        this.overlayGroup.clearChildren();
        this.foodGroup.clearChildren();
        // The loading screen shows a centred label and sets loadingShown.
        if (this.screen.equals("load")) {
            setBackground(this.loadBackground);
            this.displayText = "LOADING ...";
            widgets.Label label = new widgets.Label(this.displayText, this.labelStyle);
            this.messageLabel = label;
            label.setX((this.viewWidth - label.width) / 2.0F);
            // Vertical centring uses the font's cap height rather than the label's height.
            this.messageLabel.setY((this.viewHeight - this.font.data.capHeight) / 2.0F);
            this.uiGroup.addActor(this.messageLabel);
            this.loadingShown = true;
        } else if (this.screen.equals("menu")) {
            setBackground(this.menuBackground);
            // Row 1 of titleSheet is used when language is "ru" and row 0 otherwise; the title
            // spans the full width along the top.
            int titleRow = this.language == "ru" ? 1 : 0;
            g2d.TextureRegion titleRegion = this.currentRegion = new g2d.TextureRegion(this.titleSheet, 0, titleRow * 128, 1024, 128);
            (this.backdropImage = new widgets.Image(titleRegion)).setWidth(this.viewWidth);
            this.backdropImage.setHeight(this.scale * 128.0F);
            scene.Actor title = this.backdropImage;
            title.setX((this.viewWidth - title.width) / 2.0F);
            title.setY(this.viewHeight - title.height);
            this.uiGroup.addActor(this.backdropImage);
            this.itemIndex = 0;
            // Menu buttons are stacked using menuStartY = (viewHeight - (height + gap) * count +
            // gap) / 2. With a 720-high view, height 80, gap 20 and 3 buttons, menuStartY is 220,
            // and the buttons' bottom edges land at y = 420, 320 and 220.
            this.menuStartX = (this.viewWidth - this.menuButtonWidth) / 2;
            int height = this.viewHeight;
            int count = this.menuButtonCount;
            int buttonH = this.menuButtonHeight;
            int gap = this.menuGap;
            this.menuStartY = (height - (buttonH + gap) * count + gap) / 2;
            for (int i = 0; i < this.menuButtonCount; i++) {
                this.menuButtonX = this.menuStartX;
                int startY = this.menuStartY;
                int slot = this.itemIndex;
                int rowHeight = this.menuButtonHeight;
                this.menuButtonY = (this.menuGap + rowHeight) * slot + startY + rowHeight;
                this.currentRegion = new g2d.TextureRegion(this.buttonTexture, 0, 0, this.buttonTexture.getWidth() / 2, this.buttonTexture.getHeight());
                (this.tempButton = new widgets.Image(this.currentRegion)).name = "bMenu" + this.itemIndex;
                this.tempButton.setWidth(this.menuButtonWidth);
                this.tempButton.setHeight(this.menuButtonHeight);
                this.tempButton.setX(this.menuButtonX);
                this.tempButton.setY(this.viewHeight - this.menuButtonY);
                this.tempButton.addListener(new MenuButtonListener(this));
                this.uiGroup.addActor(this.tempButton);
                widgets.Label label = new widgets.Label(this.menuLabels.get(i), new widgets.Label.LabelStyle(this.font, this.font.cache.color));
                this.messageLabel = label;
                scene.Actor button = this.tempButton;
                label.setX((button.width - label.width) / 2.0F + button.x);
                label.setY((button.height - label.height) / 2.0F + button.y);
                label.align = 2;
                this.uiGroup.addActor(label);
                this.itemIndex++;
            }
            // The first menu build loads this texture, and later builds use it again.
            if (this.adTexture == null) {
                this.adTexture = new Texture(core.Gdx.files.internal("data/img/ad.png"), 0);
            }
            widgets.Image adImage = new widgets.Image(this.adTexture);
            this.tempButton = adImage;
            // The ad image is named bMenu with no index.
            adImage.name = "bMenu";
            adImage.setWidth(this.scale * 128.0F);
            this.tempButton.setHeight(this.scale * 128.0F);
            scene.Actor ad = this.tempButton;
            float adWidth = ad.width;
            ad.originX = adWidth / 2.0F;
            ad.originY = ad.height / 2.0F;
            // It sits 1.5 of its widths in from the right edge, is centred vertically and starts
            // tilted at -10 degrees.
            ad.setX(this.viewWidth - adWidth * 1.5F);
            ad.setY((this.viewHeight - ad.height) / 2.0F);
            this.tempButton.setRotation(-10.0F);
            this.tempButton.addListener(new AdButtonListener(this));
            // endless wobble: rotate +10 then -10 degrees, repeated forever
            utils.ObjectPool<actions.Rotation> rightPool = ComponentRegistry.get(actions.Rotation.class);
            // Each action is taken from its ComponentRegistry pool and given that pool back in its
            // pool field.
            actions.Rotation rotateRight = rightPool.obtain();
            rotateRight.pool = rightPool;
            rotateRight.amount = 10.0F;
            rotateRight.duration = 1.0F;
            utils.ObjectPool<actions.Rotation> leftPool = ComponentRegistry.get(actions.Rotation.class);
            actions.Rotation rotateLeft = leftPool.obtain();
            rotateLeft.pool = leftPool;
            rotateLeft.amount = -10.0F;
            rotateLeft.duration = 1.0F;
            utils.ObjectPool<actions.Sequence> sequencePool = ComponentRegistry.get(actions.Sequence.class);
            actions.Sequence sequence = sequencePool.obtain();
            sequence.pool = sequencePool;
            sequence.actions.add(rotateRight);
            scene.Actor sequenceActor = sequence.actor;
            if (sequenceActor != null) {
                rotateRight.setActor(sequenceActor);
            }
            sequence.actions.add(rotateLeft);
            scene.Actor sequenceActor1 = sequence.actor;
            if (sequenceActor1 != null) {
                rotateLeft.setActor(sequenceActor1);
            }
            scene.Actor target = this.tempButton;
            utils.ObjectPool<actions.Repeat> repeatPool = ComponentRegistry.get(actions.Repeat.class);
            actions.Repeat repeat = repeatPool.obtain();
            repeat.pool = repeatPool;
            repeat.count = -1;
            repeat.action = sequence;
            repeat.setActor(target);
            target.actions.add(repeat);
            scene.Stage stage = target.stage;
            // Rendering is requested only when the button already has a stage and that stage asks
            // for rendering on actions.
            if (stage != null && stage.actionsRequestRendering) {
                core.Gdx.graphics.requestRendering();
            }
            this.uiGroup.addActor(this.tempButton);
        } else if (this.screen.equals("levels")) {
            setBackground(this.loadBackground);
        } else if (this.screen.equals("game")) {
            // A game starts by clearing the floating texts and picking background bg1 to bg9 at
            // random.
            this.floatingTexts.clear();
            this.randomValue = (int) (Math.random() * 9.0) + 1;
            this.displayText = "bg" + this.randomValue;
            // The last round's background is freed before the next one is loaded.
            if (this.backgroundTexture != null) {
                this.backgroundTexture.dispose();
            }
            (this.backgroundTexture = loadTexture("bg/" + this.displayText + ".jpg")).applyFilter();
            // The background is a grid of 256-pixel tiles, scaled; halfWorldWidth 2000 at scale 1
            // gives (int) 7.8 * 2 + 7 = 21 columns.
            float tileSize = this.scale * 256.0F;
            int columns = (int) (this.halfWorldWidth / tileSize) * 2 + 7;
            int rows = (int) (this.halfWorldHeight / tileSize) * 2 + 7;
            this.currentRegion = new g2d.TextureRegion(this.backgroundTexture, 0, 0, 256, 256);
            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    (this.tileImage = new widgets.Image(this.currentRegion)).setWidth(tileSize);
                    this.tileImage.setHeight(tileSize);
                    this.tileImage.setX(column * tileSize);
                    this.tileImage.setY(row * tileSize);
                    this.backgroundGroup.addActor(this.tileImage);
                }
            }
            // The grid is centred on the view: with 21 columns on a 1280-wide view, x = (1280 -
            // 5376) / 2 = -2048.
            this.backgroundGroup.setX((this.viewWidth - columns * tileSize) / 2.0F);
            this.backgroundGroup.setY((this.viewHeight - rows * tileSize) / 2.0F);
            // world borders: bottom, top, left, right
            (this.tempButton = new widgets.Image(this.borderTexture)).setWidth(this.halfWorldWidth * 2);
            this.tempButton.setHeight(this.scale * 16.0F);
            this.tempButton.setX(-this.halfWorldWidth);
            this.tempButton.setY(-this.halfWorldHeight);
            this.gameStage.addActor(this.tempButton);
            (this.tempButton = new widgets.Image(this.borderTexture)).setWidth(this.halfWorldWidth * 2);
            this.tempButton.setHeight(this.scale * 16.0F);
            this.tempButton.setX(-this.halfWorldWidth);
            this.tempButton.setY(this.halfWorldHeight);
            this.gameStage.addActor(this.tempButton);
            (this.tempButton = new widgets.Image(this.borderTexture)).setWidth(this.scale * 16.0F);
            this.tempButton.setHeight(this.halfWorldHeight * 2);
            this.tempButton.setX(-this.halfWorldWidth);
            this.tempButton.setY(-this.halfWorldHeight);
            this.gameStage.addActor(this.tempButton);
            (this.tempButton = new widgets.Image(this.borderTexture)).setWidth(this.scale * 16.0F);
            this.tempButton.setHeight(this.halfWorldHeight * 2);
            this.tempButton.setX(this.halfWorldWidth);
            this.tempButton.setY(-this.halfWorldHeight);
            this.gameStage.addActor(this.tempButton);
            // maxFood foods are scattered at once, and then a fresh 10-segment player body is
            // built.
            this.foods.clear();
            for (int i = 0; i < this.maxFood; i++) {
                scatterFood();
            }
            // One random skin, 0 to 7, is shared by every player segment.
            this.randomValue = (int) (Math.random() * 8.0);
            this.bodyLength = 10;
            this.snakes.clear();
            for (int i = 0; i < this.bodyLength; i++) {
                SnakeEntity segment = new SnakeEntity();
                this.currentEntity = segment;
                segment.index = this.snakes.size - 1;
                segment.name = "snake" + this.currentEntity.index;
                this.currentEntity.type = (int) (Math.random() * 2.0) + 1;
                SnakeEntity body = this.currentEntity;
                int skin = body.skinIndex = this.randomValue;
                int count = this.bodyLength;
                float unit = this.scale;
                // Segments are 20 * scale square and spaced half a size apart, going down from the
                // head: at scale 1 their y values run 50, 40, ... down to -40, all at x 0.
                float size = count * 2 * unit;
                body.size = size;
                body.height = size;
                body.posX = 0.0F;
                body.posY = count / 2 * size / 2.0F - i * size / 2.0F;
                body.normalSpeed = body.speed = 5.0F * unit;
                body.fastSpeed = unit * 8.0F;
                body.growTimer = 0.0F;
                body.dead = false;
                // Only the head, i == 0, takes its region from row type * 128, where type is 1 or
                // 2; the others use row 0.
                addToGroup(this.snakeGroup, body, this.spriteSheet, skin * 128, i == 0 ? body.type * 128 : 0, 128, 128);
                this.snakes.add(this.currentEntity);
            }
            // The camera starts on the head before the enemies spawn.
            SnakeEntity head = this.snakes.get(0);
            this.playerSnake = head;
            math.CameraTarget cameraTarget = this.camera.position;
            cameraTarget.x = head.posX;
            cameraTarget.y = head.posY;
            this.enemies.clear();
            // Makes maxEnemies spawn attempts. spawnEnemy also points playerSnake at the last
            // player segment, and update resets it to the head.
            for (int i = 0; i < this.maxEnemies; i++) {
                spawnEnemy();
            }
            (this.lengthLabel = new widgets.Label("Length: ", new widgets.Label.LabelStyle(this.font, this.font.cache.color))).setX(this.buttonWidth * 3);
            this.lengthLabel.setY(this.viewHeight - this.scale * 32.0F);
            this.uiGroup.addActor(this.lengthLabel);
            widgets.Label rankText = this.rankLabel = new widgets.Label("Rank: ", new widgets.Label.LabelStyle(this.font, this.font.cache.color));
            float lengthX = this.lengthLabel.x;
            rankText.setX(this.scale * 180.0F + lengthX);
            this.rankLabel.setY(this.lengthLabel.y);
            this.uiGroup.addActor(this.rankLabel);
            widgets.Label clock = this.timeLabel = new widgets.Label("00:00:00", new widgets.Label.LabelStyle(this.font, this.font.cache.color));
            float rankX = this.rankLabel.x;
            clock.setX(this.scale * 210.0F + rankX);
            this.timeLabel.setY(this.lengthLabel.y);
            this.uiGroup.addActor(this.timeLabel);
            (this.statusLabel = new widgets.Label("", new widgets.Label.LabelStyle(this.font, this.font.cache.color))).setX(this.scale * 8.0F);
            this.statusLabel.setY(this.viewHeight - this.scale * 64.0F);
            this.uiGroup.addActor(this.statusLabel);
            this.scoreRows.clear();
            // Ten score rows stand at the right edge, 110 * scale in, with row 0 highest: row i
            // has y = (10 - i) * rowHeight. They start white at 0.7 alpha.
            for (int i = 0; i < 10; i++) {
                (this.currentEntity = new SnakeEntity()).label = new widgets.Label(" ", new widgets.Label.LabelStyle(this.fontSmall, this.fontSmall.cache.color));
                scene.Actor row = this.currentEntity.label;
                row.originX = 0.0F;
                row.setX(this.viewWidth - this.scale * 110.0F);
                scene.Actor row1 = this.currentEntity.label;
                float rowHeight = row1.height;
                row1.setY(10.0F * rowHeight - i * rowHeight);
                graphics.Color color = this.currentEntity.label.color;
                color.r = 1.0F;
                color.g = 1.0F;
                color.b = 1.0F;
                color.a = 0.7F;
                color.clamp();
                this.hudGroup.addActor(this.currentEntity.label);
                this.scoreRows.add(this.currentEntity);
            }
            // Pause has to be built before sound, which is placed from the pause button's
            // position.
            createPauseButton();
            createSoundButton();
            g2d.TextureRegion hudRegion = this.currentRegion = new g2d.TextureRegion(this.hudButtonTexture, 0, 0, 64, 64);
            (this.tempButton = new widgets.Image(hudRegion)).setWidth(this.buttonWidth);
            this.tempButton.setHeight(this.buttonHeight);
            scene.Actor hudButton = this.tempButton;
            float width = this.viewWidth;
            float hudWidth = hudButton.width;
            // The HUD button sits 2.5 button-plus-gap widths in from the right edge, to the left
            // of the close button.
            hudButton.setX(width - (this.scale * 4.0F + hudWidth) * 2.5F);
            this.tempButton.setY(this.viewHeight - this.buttonHeight - this.scale * 4.0F);
            this.tempButton.addListener(new HudButtonListener(this));
            this.uiGroup.addActor(this.tempButton);
            // The joystick centre is (120, 120) * scale. The base is 150 * scale wide and the knob
            // two-thirds of that, both centred there.
            this.touchStartY = this.touchStartX = this.scale * 120.0F;
            (this.backdropImage = new widgets.Image(this.joystickBaseTexture)).setWidth(this.scale * 150.0F);
            this.backdropImage.setHeight(this.scale * 150.0F);
            scene.Actor joystickBase = this.backdropImage;
            joystickBase.setX(this.touchStartX - joystickBase.width / 2.0F);
            joystickBase.setY(this.touchStartY - joystickBase.height / 2.0F);
            this.uiGroup.addActor(this.backdropImage);
            this.currentRegion = new g2d.TextureRegion(this.knobTexture, 0, 0, 128, 128);
            (this.joystickKnob = new widgets.Image(this.currentRegion)).setWidth(this.backdropImage.width / 1.5F);
            this.joystickKnob.setHeight(this.backdropImage.height / 1.5F);
            scene.Actor knob = this.joystickKnob;
            knob.setX(this.touchStartX - knob.width / 2.0F);
            knob.setY(this.touchStartY - knob.height / 2.0F);
            this.uiGroup.addActor(this.joystickKnob);
            // The clock, its text and the zoom are reset for the new round.
            this.secondTick = 0;
            this.seconds = 0;
            this.minutes = 0;
            this.timeText = "00:00:00";
            this.camera.zoom = 1.0F;
        } else {
            setBackground(this.loadBackground);
            if (this.screen.equals("scores")) {
                // High-score rows are centred as a block: the first row's y is (lineHeight * (n -
                // 2) + viewHeight) / 2 and each row steps down one lineHeight. Columns start at
                // 0.3 of the view width, for example x = 300 on a 1000-wide view, with name, score
                // and time 60, 260 and 380 * scale further right.
                float height = this.viewHeight;
                this.spawnY = (this.font.data.lineHeight * (this.highScores.size - 2) + height) / 2.0F;
                int i = 0;
                while (i < this.highScores.size) {
                    this.currentEntity = this.highScores.get(i);
                    int place;
                    scene.Actor placeLabel = new widgets.Label(Integer.toString(place = i + 1) + ".", new widgets.Label.LabelStyle(this.font, this.font.cache.color));
                    float width = this.viewWidth;
                    placeLabel.setX((width - 0.4F * width) / 2.0F);
                    placeLabel.setY(this.spawnY - i * this.font.data.lineHeight);
                    this.uiGroup.addActor(placeLabel);
                    scene.Actor nameLabel = new widgets.Label(this.currentEntity.nameText, new widgets.Label.LabelStyle(this.font, this.font.cache.color));
                    float nameX = placeLabel.x;
                    nameLabel.setX(this.scale * 60.0F + nameX);
                    nameLabel.setY(placeLabel.y);
                    this.uiGroup.addActor(nameLabel);
                    scene.Actor scoreLabel = new widgets.Label(this.currentEntity.scoreText, new widgets.Label.LabelStyle(this.font, this.font.cache.color));
                    float scoreX = placeLabel.x;
                    scoreLabel.setX(this.scale * 260.0F + scoreX);
                    scoreLabel.setY(placeLabel.y);
                    this.uiGroup.addActor(scoreLabel);
                    scene.Actor timeEntry = new widgets.Label(this.currentEntity.timeText, new widgets.Label.LabelStyle(this.font, this.font.cache.color));
                    float timeX = placeLabel.x;
                    timeEntry.setX(this.scale * 380.0F + timeX);
                    timeEntry.setY(placeLabel.y);
                    this.uiGroup.addActor(timeEntry);
                    // i advances through place, which already holds i + 1.
                    i = place;
                }
            }
            if (this.screen.equals("info")) {
                for (int i = 0; i < this.infoLines.size; i++) {
                    this.displayText = this.infoLines.get(i);
                    // infoTextHeight is half the block height and comes out the same on each pass.
                    // Each line's y steps down one lineHeight, since i * 2 * lineHeight is halved.
                    this.infoTextHeight = (int) (this.infoLines.size * this.font.data.lineHeight / 2.0F);
                    widgets.Label label = new widgets.Label(this.displayText, new widgets.Label.LabelStyle(this.font, this.font.cache.color));
                    this.messageLabel = label;
                    label.setX((this.viewWidth - label.width) / 2.0F);
                    scene.Actor line = this.messageLabel;
                    float offset = this.infoTextHeight;
                    line.setY((this.viewHeight - line.height - i * this.font.data.lineHeight * 2.0F) / 2.0F + offset);
                    line.align = 2;
                    this.uiGroup.addActor(line);
                }
                // Two credit lines are stacked near the bottom, at y = 2 and 1 times their label
                // height.
                utils.SimpleArray<String> credits = new utils.SimpleArray<>();
                credits.add(this.gameTitle + " (c) 2024");
                credits.add("Example Studio");
                for (int i = 0; i < credits.size; i++) {
                    this.displayText = credits.get(i);
                    widgets.Label label = new widgets.Label(this.displayText, new widgets.Label.LabelStyle(this.font, this.font.cache.color));
                    this.messageLabel = label;
                    label.setX((this.viewWidth - label.width) / 2.0F);
                    scene.Actor line = this.messageLabel;
                    float count = credits.size;
                    float lineHeight = line.height;
                    line.setY(count * lineHeight - i * lineHeight);
                    line.align = 2;
                    this.uiGroup.addActor(line);
                }
            }
        }
        // Every screen except load and menu gets a close button in the top-right corner, 4 * scale
        // in from both edges.
        if (!this.screen.equals("load") && !this.screen.equals("menu")) {
            g2d.TextureRegion closeRegion = this.currentRegion = new g2d.TextureRegion(this.closeTexture, 0, 0, 64, 64);
            (this.tempButton = new widgets.Image(closeRegion)).setWidth(this.buttonWidth);
            this.tempButton.setHeight(this.buttonHeight);
            scene.Actor closeButton = this.tempButton;
            closeButton.setX(this.viewWidth - closeButton.width - this.scale * 4.0F);
            this.tempButton.setY(this.viewHeight - this.buttonHeight - this.scale * 4.0F);
            this.tempButton.addListener(new BackButtonListener(this));
            this.uiGroup.addActor(this.tempButton);
        }
        // The groups are added back to their stages after the clears at the top: the background,
        // then food under snakes in gameStage, then ui, hud and overlay in uiStage.
        this.backgroundStage.addActor(this.backgroundGroup);
        this.gameStage.addActor(this.foodGroup);
        this.gameStage.addActor(this.snakeGroup);
        this.uiStage.addActor(this.uiGroup);
        this.uiStage.addActor(this.hudGroup);
        this.uiStage.addActor(this.overlayGroup);
    }

    /**
     * Loads data/img/<name> as a Texture, applies its filter unless the name is tiles.png or
     * tilesBG.png, and also keeps the result in loadedTexture.
     */
    public final Texture loadTexture(String name) {
        this.loadedTexture = new Texture(core.Gdx.files.internal("data/img/" + name), 0);
        if (!name.equals("tiles.png") && !name.equals("tilesBG.png")) {
            this.loadedTexture.applyFilter();
        }
        return this.loadedTexture;
    }

    /**
     * Tries to place one enemy a full view width from the player's last segment, in a random
     * direction, and returns without adding anything if that point lies outside the world box. An
     * enemy is a leader entity whose segments list holds 10 to 29 body parts, all with speed,
     * normalSpeed and fastSpeed of 3 * scale.
     */
    public final void spawnEnemy() {
        utils.SimpleArray<SnakeEntity> body = this.snakes;
        // playerSnake is pointed at the last player segment and stays there after the call.
        this.playerSnake = body.get(body.size - 1);
        double randomX = Math.random() * 2.0;
        int width = this.halfWorldWidth;
        this.spawnX = (float) (randomX * width) - width;
        double randomY = Math.random() * 2.0;
        int height = this.halfWorldHeight;
        this.spawnY = (float) (randomY * height) - height;
        float direction = this.angle = (float) (Math.random() * 360.0);
        double halfView = this.viewWidth / 2;
        this.spawnX = (float) (Math.cos(direction * this.degreesToRadians) * halfView);
        double halfView1 = this.viewWidth / 2;
        this.spawnY = (float) (Math.sin(this.angle * this.degreesToRadians) * halfView1);
        // spawn one screen width away from the player in a random direction
        double playerX = this.playerSnake.posX;
        double offsetX = this.viewWidth;
        // At angle 0, with the tail at (100, 50) on a 1280-wide view, the spawn point is (1380,
        // 50).
        this.spawnX = (float) (Math.cos(this.angle * this.degreesToRadians) * offsetX + playerX);
        double playerY = this.playerSnake.posY;
        double offsetY = this.viewWidth;
        float y = (float) (Math.sin(this.angle * this.degreesToRadians) * offsetY + playerY);
        this.spawnY = y;
        float x = this.spawnX;
        int limitX = this.halfWorldWidth;
        if (x > -limitX && x < limitX) {
            int limitY = this.halfWorldHeight;
            if (y > -limitY && y < limitY) {
                SnakeEntity head = new SnakeEntity();
                this.enemyHead = head;
                head.pulse = 1.0F;
                float speed = this.scale * 3.0F;
                head.speed = speed;
                head.normalSpeed = speed;
                head.fastSpeed = speed;
                head.angle = (float) (Math.random() * 360.0);
                SnakeEntity head1 = this.enemyHead;
                SnakeEntity player = this.playerSnake;
                // The leader first faces directly away from the player, the angle to the player
                // plus 180.
                head1.angle = angleBetween(x, y, player.posX, player.posY) + 180.0F;
                SnakeEntity head2 = this.enemyHead;
                head2.turnTimer = 0.0F;
                head2.turnInterval = (float) (Math.random() * 100.0);
                this.enemyHead.segments.clear();
                this.randomValue = (int) (Math.random() * 8.0);
                this.bodyLength = (int) (Math.random() * 20.0) + 10;
                for (int i = 0; i < this.bodyLength; i++) {
                    SnakeEntity segment = new SnakeEntity();
                    this.enemySegment = segment;
                    segment.index = this.itemIndex;
                    segment.name = "enemyBody" + this.enemyHead.index;
                    this.enemySegment.type = (int) (Math.random() * 2.0) + 1;
                    SnakeEntity part = this.enemySegment;
                    part.skinIndex = this.randomValue;
                    // Each segment is (bodyLength + 16) * scale square, so longer enemies have
                    // bigger segments: 10 parts give 26 pixels and 29 give 45.
                    float size = (this.bodyLength + 16) * this.scale;
                    part.size = size;
                    part.height = size;
                    SnakeEntity leader = this.enemyHead;
                    part.speed = leader.speed;
                    part.normalSpeed = leader.normalSpeed;
                    part.fastSpeed = leader.fastSpeed;
                    float partAngle = part.angle = leader.angle;
                    part.dead = false;
                    float offset = i;
                    // Segment i is placed i half-sizes out along the leader's current angle, which
                    // grows by 2 degrees per segment, so the body curves. Each part's own angle is
                    // then turned 180 degrees.
                    part.posX = (float) (Math.cos(partAngle * Math.PI / 180.0) * (size * offset / 2.0F)) + x;
                    SnakeEntity part1 = this.enemySegment;
                    double along = offset * part1.size / 2.0F;
                    part1.posY = (float) (Math.sin(part1.angle * Math.PI / 180.0) * along) + y;
                    SnakeEntity part2 = this.enemySegment;
                    part2.angle -= 180.0F;
                    this.enemyHead.angle += 2.0F;
                    // Only the first segment takes its region from row type * 128; the rest use
                    // row 0.
                    addToGroup(this.snakeGroup, part2, this.spriteSheet, part2.skinIndex * 128, i > 0 ? 0 : part2.type * 128, 128, 128);
                    this.enemyHead.segments.add(this.enemySegment);
                }
                SnakeEntity head3 = this.enemyHead;
                // After the loop the leader's angle is the away direction plus 2 degrees per
                // segment, minus 180; with 10 segments it points 160 degrees from the away
                // direction, roughly back toward the player.
                head3.angle -= 180.0F;
                this.enemies.add(head3);
                // itemIndex counts spawned enemies and gives each segment of the next enemy its
                // index; the menu build resets it to 0.
                this.itemIndex++;
            }
        }
    }

    /**
     * Inserts the round's length into highScores ahead of the first entry it ties or beats, drops
     * the last entry so the list keeps its size, then writes every entry to preferences. With
     * scores 50, 30, 10 and a length of 30, the new entry goes in at index 1 and the list becomes
     * 50, 30, 30.
     */
    public final void saveScores() {
        int slot = 0;
        int i = 0;
        while (i < this.highScores.size) {
            SnakeEntity entry = this.currentEntity = this.highScores.get(i);
            int length = this.lengthScore;
            // A length of 0 or less is never recorded, but the existing list is still written.
            if (length <= 0 || length < entry.score) {
                i++;
                continue;
            }
            (this.currentEnemy = new SnakeEntity()).score = this.lengthScore;
            SnakeEntity record = this.currentEnemy;
            record.nameText = "Player";
            record.scoreText = Integer.toString(this.lengthScore);
            SnakeEntity record1 = this.currentEnemy;
            record1.timeText = this.timeText;
            this.highScores.insert(i, record1);
            this.highScores.pop();
            // Only one entry is inserted per call.
            break;
        }
        // Keys are 1-based: entry 0 writes scores1 and a time key built with slot 1.
        while (slot < this.highScores.size) {
            this.currentEntity = this.highScores.get(slot);
            Preferences preferences = this.prefs;
            StringBuilder builder = new StringBuilder("scores");
            slot++;
            String key = builder.append(slot).toString();
            int score = this.currentEntity.score;
            // The editor is created on first use and shared across all the puts.
            if (preferences.editor == null) {
                preferences.editor = preferences.sharedPreferences.edit();
            }
            preferences.editor.putInt(key, score);
            Preferences preferences1 = this.prefs;
            String timeKey = text.Keys.withIndex("time", slot);
            String time = this.currentEntity.timeText;
            if (preferences1.editor == null) {
                preferences1.editor = preferences1.sharedPreferences.edit();
            }
            preferences1.editor.putString(timeKey, time);
        }
        // All puts are committed together with apply, and the editor is cleared so the next write
        // starts a new one.
        Preferences preferences = this.prefs;
        SharedPreferences.Editor editor = preferences.editor;
        if (editor != null) {
            editor.apply();
            preferences.editor = null;
        }
    }

    /**
     * Creates the empty lists and default settings. Screens, textures, fonts, sounds and sizes are
     * not assigned here and keep their Java defaults until set elsewhere.
     */
    public FenriVelScreen(GameHost host) {
        this.highScores = new utils.SimpleArray<>();
        this.floatingTexts = new utils.SimpleArray<>();
        this.foods = new utils.SimpleArray<>();
        this.rankedSnakes = new utils.SimpleArray<>();
        this.scoreRows = new utils.SimpleArray<>();
        this.snakes = new utils.SimpleArray<>();
        this.enemies = new utils.SimpleArray<>();
        this.infoLines = new utils.SimpleArray<>();
        this.menuLabels = new utils.SimpleArray<>();
        this.joystickState = new math.TouchPoint();
        this.foodLimit = 800;
        this.enemyLimit = 10;
        this.foodBatch = 5;
        // π / 180, used to turn the degree-based headings and angles into radians.
        this.degreesToRadians = 0.017453292F;
        // A heading of 90 degrees starts the player moving up the y axis.
        this.heading = 90.0F;
        // Each segment added or removed changes every body sprite's scale by 0.01.
        this.growStep = 0.01F;
        this.launcherEnabled = true;
        this.musicOn = true;
        this.showScores = true;
        this.gameId = "fenrivel";
        this.scoreSorter = new ScoreComparator();
        this.host = host;
    }

    /**
     * Angle in degrees from the first point to the second, measured from the +x axis with atan2
     * and lying between -180 and 180. From (0, 0), the point (0, 10) gives 90 and (-10, 0) gives
     * 180.
     */
    public static float angleBetween(float fromX, float fromY, float toX, float toY) {
        return (float) (Math.atan2(toY - fromY, toX - fromX) * 180.0 / Math.PI);
    }

    /**
     * Touches go to uiStage and then to gameStage; returning false leaves the event unconsumed.
     */
    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        this.uiStage.touchDown(screenX, screenY, pointer, button);
        this.gameStage.touchDown(screenX, screenY, pointer, button);
        return false;
    }

    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        this.uiStage.touchUp(screenX, screenY, pointer, button);
        this.gameStage.touchUp(screenX, screenY, pointer, button);
        return false;
    }

    @Override
    public final boolean keyTyped(char character) {
        return false;
    }

    @Override
    public final boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Drags go to both stages in the same order as touchDown.
     */
    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        this.uiStage.touchDragged(screenX, screenY, pointer);
        this.gameStage.touchDragged(screenX, screenY, pointer);
        return false;
    }

    @Override
    public final boolean keyUp(int keycode) {
        return false;
    }

    /**
     * Shows texture as a full-view backdrop in uiGroup, stretched to viewWidth by viewHeight. For
     * a 1024-high texture the offset is 128 and the region spans y 128 to 896.
     */
    public final void setBackground(Texture texture) {
        // crop the texture vertically to its middle 768 pixels
        int offset = (texture.getHeight() - 768) / 2;
        g2d.TextureRegion region = this.currentRegion = new g2d.TextureRegion(texture, 0, offset, texture.getWidth(), texture.getHeight() - offset * 2);
        (this.backdropImage = new widgets.Image(region)).setWidth(this.viewWidth);
        this.backdropImage.setHeight(this.viewHeight);
        this.uiGroup.addActor(this.backdropImage);
    }

    /**
     * Builds the pause toggle at the top-left, 4 * scale in, showing the left half of pauseTexture
     * while paused and the right half while running. A click flips paused unless the round is
     * over, plays the click sound when musicOn is true, and rebuilds the button so its face
     * matches.
     */
    public final void createPauseButton() {
        this.currentRegion = new g2d.TextureRegion(this.pauseTexture, 0, 0, this.pauseTexture.getWidth() / 2, this.pauseTexture.getHeight());
        g2d.TextureRegion rightRegion = new g2d.TextureRegion(this.pauseTexture, this.pauseTexture.getWidth() / 2, 0, this.pauseTexture.getWidth() / 2, this.pauseTexture.getHeight());
        if (!this.paused) {
            this.pauseButton = new widgets.Image(rightRegion);
        } else {
            this.pauseButton = new widgets.Image(this.currentRegion);
        }
        this.pauseButton.setWidth(this.buttonWidth);
        this.pauseButton.setHeight(this.buttonHeight);
        this.pauseButton.setX(this.scale * 4.0F);
        this.pauseButton.setY(this.viewHeight - this.buttonHeight - this.scale * 4.0F);
        this.uiGroup.addActor(this.pauseButton);
        this.pauseButton.addListener(new ui.ClickHandler() {
            @Override
            public final void clicked(scene.InputEvent event) {
                FenriVelScreen owner = FenriVelScreen.this;
                owner.displayText = event.target.name;
                if (!owner.roundOver) {
                    if (owner.musicOn) {
                        owner.clickSound.play();
                    }
                    owner.paused ^= true;
                    owner.uiGroup.removeActor(owner.pauseButton);
                    owner.createPauseButton();
                }
            }
        });
    }

    /**
     * Places one food of random type 0 to 7 and size 4 to 20 at a uniform random point in the
     * world box, from -halfWorldWidth up to just under +halfWorldWidth on x, and likewise on y.
     */
    public final void scatterFood() {
        this.foodType = (int) (Math.random() * 8.0);
        this.foodSize = (float) (Math.random() * 16.0 + 4.0);
        double randomX = Math.random();
        int width = this.halfWorldWidth;
        this.spawnX = (float) (randomX * (width * 2)) - width;
        double randomY = Math.random();
        int height = this.halfWorldHeight;
        float y = this.spawnY = (float) (randomY * (height * 2)) - height;
        spawnFood(this.foodType, this.spawnX, y, this.foodSize);
    }

    /**
     * Switches the player to fastSpeed when boosting turns on. The flag is set even for a body
     * under 10 segments, and in that case the speeds are left unchanged.
     */
    public final void enableBoost() {
        if (!this.boosting) {
            this.boosting = true;
            if (this.snakes.size >= 10) {
                for (int v = 0; v < this.snakes.size; v++) {
                    SnakeEntity segment = this.snakes.get(v);
                    this.currentEntity = segment;
                    segment.speed = segment.fastSpeed;
                }
            }
        }
    }

    /**
     * Puts every segment back to normalSpeed if boosting was set; calls made while not boosting do
     * nothing.
     */
    public final void disableBoost() {
        if (this.boosting) {
            this.boosting = false;
            for (int v = 0; v < this.snakes.size; v++) {
                SnakeEntity segment = this.snakes.get(v);
                this.currentEntity = segment;
                segment.speed = segment.normalSpeed;
            }
        }
    }
}
