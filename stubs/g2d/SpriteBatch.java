package g2d;

/**
 * Stand-in for the GPU sprite renderer, which is not rebuilt here. It takes what the stages hand
 * it and draws nothing.
 */
public final class SpriteBatch {
    public final void begin() {
    }

    public final void draw(TextureRegion region, float x, float y, float originX, float originY, float width,
            float height, float scaleX, float scaleY, float rotation) {
    }

    public final void draw(Font font, String text, float x, float y, graphics.Color color) {
    }

    public final void end() {
    }
}
