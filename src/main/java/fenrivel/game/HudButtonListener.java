/*
 * Toggles the screen's showScores flag on each click, playing the click sound first when musicOn
 * is set.
 */
package fenrivel.game;

/**
 * Shows or hides the leaderboard.
 */
public final class HudButtonListener extends ui.ClickHandler {
    public FenriVelScreen screen;

    public HudButtonListener(FenriVelScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(scene.InputEvent event) {
        if (this.screen.musicOn) {
            this.screen.clickSound.play();
        }
        // XOR with true flips the flag each time.
        this.screen.showScores ^= true;
    }
}
