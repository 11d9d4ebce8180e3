package app;

import android.content.res.AssetManager;

import backend.AndroidFileHandle;

/**
 * Gives handles to files in the app's assets.
 */
public final class Files {
    /**
     * Where a file lives. Internal files are the app's assets.
     */
    public enum FileType {
        /**
         * Only asset files are handled.
         */
        Internal
    }

    public AssetManager assets;

    public Files(AssetManager assets) {
        this.assets = assets;
    }

    /**
     * Returns a handle to the asset at the path.
     */
    public final AndroidFileHandle internal(String path) {
        return getFileHandle(path, FileType.Internal);
    }

    /**
     * Each call makes a new handle, and nothing is cached.
     */
    public final AndroidFileHandle getFileHandle(String path, FileType type) {
        return new AndroidFileHandle(this.assets, path, type);
    }
}
