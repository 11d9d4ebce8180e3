package androidx.activity;

/**
 * String building helper used by the screens.
 */
public final class d_2 {
    /**
     * Returns a new builder holding the string.
     */
    public static StringBuilder a(String text) {
        return new StringBuilder(text);
    }
}
