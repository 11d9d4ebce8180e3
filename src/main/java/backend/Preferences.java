package backend;

import android.content.SharedPreferences;

/**
 * Stored settings. The editor is created when the first value is written.
 */
public final class Preferences {
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    /**
     * Reads go straight to sharedPreferences, and the editor serves only writes.
     */
    public Preferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }
}
