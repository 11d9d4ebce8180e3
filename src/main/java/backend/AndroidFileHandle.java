package backend;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file path with its type. Internal files are read from the asset manager.
 */
public final class AndroidFileHandle {
    public AssetManager assets;
    public String path;
    public app.Files.FileType type;

    public AndroidFileHandle(AssetManager assets, String path, app.Files.FileType type) {
        this.assets = assets;
        this.path = path;
        this.type = type;
    }

    /**
     * Opens a descriptor on the asset. The asset must be stored uncompressed.
     */
    public final AssetFileDescriptor openAssetDescriptor() throws IOException {
        // The IOException is passed on here, while read() wraps it.
        return this.assets.openFd(this.path);
    }

    public final File file() {
        // The path is used as a plain file path and is not resolved against the assets.
        return new File(this.path);
    }

    /**
     * Opens the asset for reading. It throws if the asset is missing.
     */
    public final InputStream read() {
        try {
            return this.assets.open(this.path);
        } catch (IOException e) {
            // Callers get an unchecked exception that carries the path, so they need no try block.
            throw new utils.FrameworkException("Error reading file: " + this.path, e);
        }
    }

    @Override
    public final String toString() {
        // Only the path, which is how error messages name the file.
        return this.path;
    }
}
