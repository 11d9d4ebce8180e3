package paths;

/**
 * Path helpers.
 */
public final class PathUtils {
    /**
     * Joins a folder and a file name with one slash between them.
     */
    public static String join(String dir, String name) {
        // "a/" and "a" both give "a/b".
        return dir.endsWith("/") ? dir + name : dir + "/" + name;
    }
}
