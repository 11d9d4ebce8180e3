/*
 * Builds and drives the game on Android. onCreate installs the host services in core.Gdx, builds
 * the screen, its touch state, stages, fonts, texts and the ten stored high scores, then shows the
 * load screen and posts the first frame. Each frame measures delta, updates the game only on the
 * game screen, acts and draws three stages and clears justTouched. The first frame after the load
 * screen is shown loads the remaining assets and opens the menu. A Handler on the main looper runs
 * ad and link requests sent from the screens.
 */
package com.snakworm.io.slitherserpentsnakeworm.io;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import java.util.Locale;

import fenrivel.game.FenriVelScreen;
import fenrivel.game.GameHost;
import fenrivel.game.SnakeEntity;

/**
 * Starts the game: sets up the host's services, creates the screen with everything it reads,
 * and runs one frame every 16 ms on the main looper.
 */
public final class AndroidLauncher extends Activity implements GameHost, app.Graphics {
    /**
     * Created in onCreate; renderFrame and onKeyDown use it.
     */
    public FenriVelScreen game;
    public View view;
    public ads.InterstitialAd interstitialAd;
    /**
     * Uptime in ms at the start of the last frame; renderFrame subtracts it to get delta.
     */
    public long lastFrameTime;
    /**
     * True while a frame is posted, so requestRendering never queues a second one.
     */
    public boolean framePending;

    /**
     * Message 1 shows the full-screen ad, 2 loads it and 3 opens the more-games link.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            // Messages run on the main looper, so the ad calls and the activity start happen on
            // the UI thread whichever thread sends them; other codes are ignored.
            if (message.what == 1) {
                AndroidLauncher.this.interstitialAd.show();
            } else if (message.what == 2) {
                AndroidLauncher.this.interstitialAd.load();
            } else if (message.what == 3) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Studio")));
            }
        }
    };

    /**
     * Runs one frame and posts the next.
     */
    public final Runnable frame = new Runnable() {
        @Override
        public final void run() {
            // Cleared first, so the requestRendering call after the frame can post the next one;
            // without this the loop would stop after one frame.
            AndroidLauncher.this.framePending = false;
            renderFrame();
            requestRendering();
        }
    };

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.interstitialAd = new ads.InterstitialAd();
        // core.Gdx.files must be set before the fonts below read it through internal.
        core.Gdx.files = new app.Files(getAssets());
        backend.AndroidAudio audio = new backend.AndroidAudio();
        audio.soundPool = new SoundPool.Builder().setMaxStreams(8)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
        core.Gdx.audio = audio;
        core.Gdx.graphics = this;

        FenriVelScreen game = this.game = new FenriVelScreen(this);
        this.view = new View(this);
        // The screen is the input listener, so touches reach it directly from the view.
        game.touchState = new backend.TouchState(getPackageManager(), game);
        this.view.setOnTouchListener(game.touchState);
        setContentView(this.view);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        game.viewWidth = metrics.widthPixels;
        game.viewHeight = metrics.heightPixels;
        game.baseWidth = 800;
        game.baseHeight = 480;
        // Scale fits the 480-unit base height to the screen. With 1080 pixels it is 2.25, making
        // buttons 108 pixels, menu buttons 540 wide and the half-world 4500.
        float scale = game.scale = (float) game.viewHeight / game.baseHeight;
        game.buttonWidth = (int) (48.0F * scale);
        game.buttonHeight = (int) (48.0F * scale);
        game.menuButtonWidth = (int) (240.0F * scale);
        game.menuButtonHeight = (int) (48.0F * scale);
        game.menuGap = (int) (10.0F * scale);
        game.panelButtonWidth = (int) (200.0F * scale);
        game.panelButtonHeight = (int) (56.0F * scale);
        game.halfWorldWidth = (int) (2000.0F * scale);
        game.halfWorldHeight = (int) (2000.0F * scale);
        game.maxFood = game.foodLimit;
        game.maxEnemies = game.enemyLimit;

        game.batch = new g2d.SpriteBatch();
        game.camera = new graphics.GameCamera(game.viewWidth, game.viewHeight);
        // Background and UI stages get cameras of their own, while gameStage uses game.camera, so
        // moving that camera scrolls only the game layer; all three share one batch.
        game.backgroundStage = new scene.Stage(new graphics.GameCamera(game.viewWidth, game.viewHeight), game.batch);
        game.gameStage = new scene.Stage(game.camera, game.batch);
        game.uiStage = new scene.Stage(new graphics.GameCamera(game.viewWidth, game.viewHeight), game.batch);
        game.backgroundGroup = new scene.Group();
        game.foodGroup = new scene.Group();
        game.snakeGroup = new scene.Group();
        game.uiGroup = new scene.Group();
        game.hudGroup = new scene.Group();
        game.overlayGroup = new scene.Group();

        String fontPath = "data/fnt/DejaVuSans.ttf";
        game.font = new g2d.Font(core.Gdx.files.internal(fontPath), 24.0F * scale);
        game.fontBig = new g2d.Font(core.Gdx.files.internal(fontPath), 40.0F * scale);
        game.fontSmall = new g2d.Font(core.Gdx.files.internal(fontPath), 16.0F * scale);
        // The style gets the font's own colour object, not a copy made here.
        game.labelStyle = new widgets.Label.LabelStyle(game.font, game.font.cache.color);

        game.language = Locale.getDefault().getLanguage();
        game.gameTitle = getString(R.string.app_name);
        game.playerName = "Player";
        game.menuButtonCount = 4;
        game.menuLabels.add("PLAY");
        game.menuLabels.add("LEVELS");
        game.menuLabels.add("SCORES");
        game.menuLabels.add("INFO");
        game.infoLines.add("Touch the left half to steer.");
        game.infoLines.add("Touch the right half to boost.");
        game.infoLines.add("Eat food and fallen snakes to grow.");
        game.infoLines.add("Do not hit other snakes or the border.");

        // The settings file is named by game.gameId and is private to the app.
        game.prefs = new backend.Preferences(getSharedPreferences(game.gameId, MODE_PRIVATE));
        // Reads ten stored rows, numbered 1 to 10; a missing score reads as 0 and a missing time
        // as "00:00:00".
        for (int i = 1; i <= 10; i++) {
            SnakeEntity entry = new SnakeEntity();
            entry.score = game.prefs.sharedPreferences.getInt(text.Keys.withIndex("scores", i), 0);
            entry.nameText = game.playerName;
            entry.scoreText = Integer.toString(entry.score);
            entry.timeText = game.prefs.sharedPreferences.getString(text.Keys.withIndex("time", i), "00:00:00");
            game.highScores.add(entry);
        }

        // Only the load background is loaded now, so the load screen can appear before the slower
        // asset loading in renderFrame.
        game.loadBackground = game.loadTexture("load.jpg");
        game.screen = "load";
        game.switchScreen();
        // Set just before the first frame is posted, so the first delta covers only the wait of
        // that post.
        this.lastFrameTime = SystemClock.uptimeMillis();
        // Starts the loop; each frame posts the next.
        requestRendering();
    }

    /**
     * Posts a frame unless one is already waiting.
     */
    @Override
    public final void requestRendering() {
        if (!this.framePending) {
            this.framePending = true;
            // The next frame starts 16 ms after the post, so the real interval is 16 ms plus the
            // frame's own work.
            this.handler.postDelayed(this.frame, 16);
        }
    }

    /**
     * Updates the game, then acts and draws the stages. The frame after the load screen has shown
     * loads the rest and opens the menu.
     */
    public final void renderFrame() {
        FenriVelScreen game = this.game;
        long now = SystemClock.uptimeMillis();
        // Milliseconds to seconds: a 33 ms gap gives a delta of 0.033.
        game.delta = (now - this.lastFrameTime) / 1000.0F;
        this.lastFrameTime = now;
        // Game logic runs only on the game screen, but every stage acts on every frame, so menu
        // actions keep moving.
        if (game.screen.equals("game")) {
            game.update();
        }
        // Drawing order sets the layers: background first, then the game, then the UI on top.
        game.backgroundStage.act(game.delta);
        game.backgroundStage.draw();
        game.gameStage.act(game.delta);
        game.gameStage.draw();
        game.uiStage.act(game.delta);
        game.uiStage.draw();
        // Cleared after all stages have acted, so a touch down is seen as just touched by one
        // frame only.
        synchronized (game.touchState) {
            game.touchState.justTouched = false;
        }
        // Loading runs in this frame, after the load screen has been drawn, and clearing the flag
        // keeps it from running again.
        if (game.loadingShown) {
            game.menuBackground = game.loadTexture("menu.jpg");
            game.titleSheet = game.loadTexture("title.png");
            game.buttonTexture = game.loadTexture("button.png");
            game.pauseTexture = game.loadTexture("pause.png");
            game.soundTexture = game.loadTexture("sound.png");
            game.hudButtonTexture = game.loadTexture("hud.png");
            game.closeTexture = game.loadTexture("close.png");
            game.joystickBaseTexture = game.loadTexture("joystick.png");
            game.knobTexture = game.loadTexture("knob.png");
            game.borderTexture = game.loadTexture("border.png");
            game.resultPanelTexture = game.loadTexture("panel.png");
            game.spriteSheet = game.loadTexture("tiles.png");
            game.deadSkinTexture = game.loadTexture("tilesBG.png");
            game.clickSound = FenriVelScreen.loadSound("click.ogg");
            game.drawSound = FenriVelScreen.loadSound("draw.ogg");
            game.loadingShown = false;
            game.screen = "menu";
            game.switchScreen();
        }
    }

    /**
     * Hands the key to the screen. The back key is kept, so it does not close the activity.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, the back key included, goes to the screen first.
        this.game.keyDown(keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Keys other than back keep the activity's normal handling.
        return super.onKeyDown(keyCode, event);
    }
}
