package ui;

/**
 * Draws a texture region.
 */
public final class RegionDrawable {
    /**
     * Image draws this at the image's own width and height.
     */
    public g2d.TextureRegion region;

    public RegionDrawable(g2d.TextureRegion region) {
        this.region = region;
    }
}
