package fenrivel.game;

/**
 * The close button. It does what the back key does on the screen.
 */
public final class BackButtonListener extends ui.ClickHandler {
    public FenriVelScreen screen;

    public BackButtonListener(FenriVelScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(scene.InputEvent event) {
        // The click plays before the back action, and only when musicOn is set.
        if (this.screen.musicOn) {
            this.screen.clickSound.play();
        }
        // 4 is the Android back key
        this.screen.keyDown(4);
    }
}
