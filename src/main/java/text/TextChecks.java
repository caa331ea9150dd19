/*
 * Treats text as blank when it is empty or only whitespace; null text throws.
 */
package text;

/** Checks on text. */
public final class TextChecks {

    public static boolean isBlank(CharSequence text) {
        return text.toString().isBlank();
    }
}
