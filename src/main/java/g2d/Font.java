package g2d;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * A TrueType font from the assets at one pixel size.
 */
public final class Font {
    /**
     * The font's metrics.
     */
    public static final class Data {
        public float capHeight;
        public float lineHeight;
    }

    /**
     * The font's drawing state.
     */
    public static final class Cache {
        public graphics.Color color;
    }

    public Paint paint;
    public Data data;
    public Cache cache;

    public Font(backend.AndroidFileHandle file, float size) {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTypeface(Typeface.createFromAsset(file.assets, file.path));
        this.paint.setTextSize(size);
        Rect bounds = new Rect();
        // Cap height is measured from a capital H at this size.
        this.paint.getTextBounds("H", 0, 1, bounds);
        this.data = new Data();
        this.data.capHeight = bounds.height();
        // Line height is the font's recommended spacing between lines, in pixels.
        this.data.lineHeight = this.paint.getFontSpacing();
        this.cache = new Cache();
        // Every font starts white and fully opaque.
        this.cache.color = new graphics.Color(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Returns the width of the text in pixels.
     */
    public final float width(String text) {
        // The width is at this font's pixel size, with no further scaling.
        return this.paint.measureText(text);
    }
}
