package widgets;

/**
 * An actor showing one line of text, sized by its font. Its colour starts as the style's.
 */
public final class Label extends scene.Actor {
    /**
     * The font and colour of a label.
     */
    public static final class LabelStyle {
        public g2d.Font font;
        public graphics.Color color;

        public LabelStyle(g2d.Font font, graphics.Color color) {
            this.font = font;
            this.color = color;
        }
    }

    public LabelStyle style;
    public String text;
    public graphics.Color color;

    public Label(String text, LabelStyle style) {
        this.style = style;
        // A new object built from the style's colour, so this label's colour is separate from the
        // style's.
        this.color = new graphics.Color(style.color);
        // Runs after style is set because setText reads the style's font.
        setText(text);
    }

    /**
     * Sets the text and sizes the label to it.
     */
    public final void setText(String text) {
        this.text = text;
        this.width = this.style.font.width(text);
        // The height is one line of the font, whatever the text.
        this.height = this.style.font.data.lineHeight;
    }

    @Override
    public final void draw(g2d.SpriteBatch batch, float parentX, float parentY) {
        // Uses the label's colour, not the style's.
        batch.draw(this.style.font, this.text, parentX + this.x, parentY + this.y, this.color);
    }
}
