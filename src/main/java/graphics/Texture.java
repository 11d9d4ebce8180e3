package graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import backend.AndroidFileHandle;

/**
 * An image decoded from a file. The sample size shrinks it by that factor; 0 keeps the full
 * size.
 */
public final class Texture {
    public Bitmap bitmap;
    public boolean linearFilter;

    public Texture(AndroidFileHandle file, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Android rounds the sample size down to a power of two, so 2 halves each side.
        options.inSampleSize = sampleSize;
        InputStream input = file.read();
        try {
            this.bitmap = BitmapFactory.decodeStream(input, null, options);
            input.close();
        } catch (IOException e) {
            throw new utils.FrameworkException("Error reading file: " + file, e);
        }
        // decodeStream returns null instead of throwing when the data is not an image.
        if (this.bitmap == null) {
            throw new utils.FrameworkException("Couldn't decode image: " + file);
        }
    }

    public final int getWidth() {
        return this.bitmap.getWidth();
    }

    public final int getHeight() {
        return this.bitmap.getHeight();
    }

    /**
     * Turns on linear filtering for scaled drawing.
     */
    public final void applyFilter() {
        // This only sets the flag, and drawing code reads it.
        this.linearFilter = true;
    }

    /**
     * Frees the decoded image.
     */
    public final void dispose() {
        // The texture must not be drawn after this.
        this.bitmap.recycle();
    }
}
