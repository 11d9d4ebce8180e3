/*
 * Shows a texture region as an actor. Its size is copied from the region once, at construction;
 * later changes go through the actor's own width and height.
 */
package widgets;

/**
 * An actor showing a texture region, sized to the region until it is resized.
 */
public final class Image extends scene.Actor {
    public ui.RegionDrawable drawable;

    /**
     * Width and height are taken from the region here only.
     */
    public Image(g2d.TextureRegion region) {
        this.drawable = new ui.RegionDrawable(region);
        this.width = region.width;
        this.height = region.height;
    }

    /**
     * The region covers the whole texture.
     */
    public Image(graphics.Texture texture) {
        this(new g2d.TextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight()));
    }

    /**
     * The size is left as it is.
     */
    public final void setDrawable(ui.RegionDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void draw(g2d.SpriteBatch batch, float parentX, float parentY) {
        // Drawn at the parent offset plus this position, with origin, scale and rotation.
        batch.draw(this.drawable.region, parentX + this.x, parentY + this.y, this.originX, this.originY, this.width,
                this.height, this.scaleX, this.scaleY, this.rotation);
    }
}
