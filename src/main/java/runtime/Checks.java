package runtime;

import java.util.Objects;

/**
 * Null and equality checks.
 */
public final class Checks {

    public static void paramNotNull(Object value, String name) {

        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void valueNotNull(Object value, String expression) {

        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void notNull(Object value) {

        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static boolean areEqual(Object first, Object second) {

        return Objects.equals(first, second);
    }
}
