package g2d;

/**
 * A rectangle of a texture, in pixels from its top-left corner.
 */
public final class TextureRegion {
    public graphics.Texture texture;
    public int x;
    public int y;
    public int width;
    public int height;

    /**
     * Width and height run right and down from x and y.
     */
    public TextureRegion(graphics.Texture texture, int x, int y, int width, int height) {
        this.texture = texture;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * The bounds are copied, and both regions share the same texture.
     */
    public TextureRegion(TextureRegion region) {
        this(region.texture, region.x, region.y, region.width, region.height);
    }
}
