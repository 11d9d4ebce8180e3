package ads;

/**
 * Stand-in for the ad network's full-screen ad, which is not rebuilt here. It loads nothing and
 * shows nothing real.
 */
public final class InterstitialAd {
    public boolean loaded;

    public final void load() {
        this.loaded = true;
    }

    /**
     * Shows the ad once it has loaded; a shown ad must be loaded again.
     */
    public final void show() {
        if (this.loaded) {
            this.loaded = false;
        }
    }
}
