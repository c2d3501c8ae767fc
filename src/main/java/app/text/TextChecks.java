/*
 * Text tests used on file names.
 */
package app.text;

public final class TextChecks {
    public static boolean contains(String text, String part) {
        return text.contains(part);
    }
}
