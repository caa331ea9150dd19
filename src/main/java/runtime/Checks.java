/*
 * Wraps the null and equality checks of Objects. The first two throw NullPointerException with a
 * message that names the parameter or expression. notNull throws without a message, and areEqual
 * is equality that accepts null.
 */
package runtime;

import java.util.Objects;

/** Null and equality checks. */
public final class Checks {

    public static void paramNotNull(Object value, String name) {
        Objects.requireNonNull(value, "Parameter " + name + " is null");
    }

    public static void valueNotNull(Object value, String expression) {
        Objects.requireNonNull(value, expression + " is null");
    }

    public static void notNull(Object value) {
        Objects.requireNonNull(value);
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
