package fenrivel.game;

/**
 * The result panel's button. It saves the scores and shows them.
 */
public final class ResultButtonListener extends ui.ClickHandler {
    public FenriVelScreen screen;

    public ResultButtonListener(FenriVelScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(scene.InputEvent event) {
        FenriVelScreen owner = this.screen;
        if (owner.musicOn) {
            owner.clickSound.play();
        }
        // Saving comes before the switch, so leaving through this button always stores the scores.
        owner.saveScores();
        owner.screen = "scores";
        owner.switchScreen();
    }
}
