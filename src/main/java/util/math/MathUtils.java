/*
 * Static facade whose overloads each pass their arguments unchanged to the same-named MathBase
 * method and return its result, adding no checks of their own.
 */
package util.math;

public final class MathUtils extends MathBase {
    public static float min(float a, float b) {
        // Qualifying with MathBase is required, because an unqualified min(a, b) here would
        // resolve to this class's own overload and recurse until the stack overflows.
        return MathBase.min(a, b);
    }

    public static int min(int a, int b) {
        return MathBase.min(a, b);
    }

    public static long min(long a, long b) {
        return MathBase.min(a, b);
    }

    public static float max(float a, float b) {
        return MathBase.max(a, b);
    }

    public static int max(int a, int b) {
        return MathBase.max(a, b);
    }

    public static long max(long a, long b) {
        return MathBase.max(a, b);
    }

    public static int clamp(int value, int min, int max) {
        return MathBase.clamp(value, min, max);
    }

    public static Vector2 create(int x, int y) {
        return MathBase.create(x, y);
    }

    public static Vector2 shift(Vector2 vector, int amount) {
        return MathBase.shift(vector, amount);
    }

    public static Range span(int start, int end) {
        return MathBase.span(start, end);
    }
}
