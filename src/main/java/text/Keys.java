package text;

/**
 * Names of stored settings.
 */
public final class Keys {
    /**
     * Returns the key followed by the index, such as "time1".
     */
    public static String withIndex(String key, int index) {
        // No separator is added, so "time" and 12 give "time12".
        return key + index;
    }
}
