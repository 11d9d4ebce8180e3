package fenrivel.game;

/**
 * Opens the screen of menu button "bMenu" + index: the game, levels, scores or info.
 */
public final class MenuButtonListener extends ui.ClickHandler {
    public FenriVelScreen screen;

    public MenuButtonListener(FenriVelScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(scene.InputEvent event) {
        FenriVelScreen owner = this.screen;
        if (owner.musicOn) {
            owner.clickSound.play();
        }
        // Names must be "bMenu" followed by a number, and any other name throws
        // NumberFormatException.
        int index = Integer.parseInt(event.target.name.substring("bMenu".length()));
        if (index == 0) {
            // A new round starts unpaused.
            owner.paused = false;
            // The round flags are cleared so the game screen does not start in a finished or dying
            // state.
            owner.roundOver = false;
            owner.deathPending = false;
            owner.screen = "game";
        } else if (index == 1) {
            owner.screen = "levels";
        } else if (index == 2) {
            owner.screen = "scores";
        } else {
            // Index 3 and any larger index open the info screen.
            owner.screen = "info";
        }
        owner.switchScreen();
    }
}
