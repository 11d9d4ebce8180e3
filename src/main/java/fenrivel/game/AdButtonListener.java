package fenrivel.game;

import com.snakworm.io.slitherserpentsnakeworm.io.AndroidLauncher;

/**
 * The ad image on the menu. It asks the launcher to open the more-games link.
 */
public final class AdButtonListener extends ui.ClickHandler {
    public FenriVelScreen screen;

    public AdButtonListener(FenriVelScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(scene.InputEvent event) {
        FenriVelScreen owner = this.screen;
        // Clicks sound only when musicOn is set, as on the other buttons.
        if (owner.musicOn) {
            owner.clickSound.play();
        }
        // The cast assumes the host is an AndroidLauncher, and message 3 opens the link on the
        // main thread.
        if (owner.launcherEnabled) {
            ((AndroidLauncher) owner.host).handler.sendEmptyMessage(3);
        }
    }
}
