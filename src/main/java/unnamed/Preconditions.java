/*
 * Static argument checks that return their input unchanged when it passes and throw otherwise.
 */
package unnamed;

import java.util.Objects;

public final class Preconditions {
    /**
     * Zero passes; -1 throws IllegalArgumentException with no message.
     */
    public static int checkNonNegative(int n) {
        if (n < 0) {
            throw new IllegalArgumentException();
        }
        return n;
    }

    public static <T> T requireNonNull(T t) {
        return Objects.requireNonNull(t);
    }

    public static <T> T requireNonNull(T t, Object o) {
        if (t == null) {
            // The message is String.valueOf(o), so a null o gives the text "null".
            throw new NullPointerException(String.valueOf(o));
        } else {
            return t;
        }
    }
}
