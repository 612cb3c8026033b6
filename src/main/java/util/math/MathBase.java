/*
 * Static helpers for min, max and clamp over the primitive types, plus factories for the immutable
 * Vector2 and Range. The protected constructor means only subclasses and classes in this package
 * can create an instance. Every method is stateless.
 */
package util.math;

/**
 * Base implementations that MathUtils forwards to.
 */
public class MathBase {
    protected MathBase() {
    }

    public static float min(float a, float b) {
        return Math.min(a, b);
    }

    public static int min(int a, int b) {
        return Math.min(a, b);
    }

    public static long min(long a, long b) {
        return Math.min(a, b);
    }

    public static float max(float a, float b) {
        return Math.max(a, b);
    }

    public static int max(int a, int b) {
        return Math.max(a, b);
    }

    public static long max(long a, long b) {
        return Math.max(a, b);
    }

    /**
     * Returns value limited to the inclusive range [min, max].
     */
    public static int clamp(int value, int min, int max) {
        // The inner min caps the value at max and the outer max lifts it to min: clamp(15, 0, 10)
        // gives 10, and clamp(-3, 0, 10) gives 0.
        return Math.max(min, Math.min(max, value));
    }

    public static Vector2 create(int x, int y) {
        return new Vector2(x, y);
    }

    /**
     * Returns a new vector with both coordinates moved by amount; the given vector is unchanged.
     */
    public static Vector2 shift(Vector2 vector, int amount) {
        // For example, (2, 5) shifted by 3 gives (5, 8). This is plain int addition, so a
        // coordinate wraps on overflow.
        return new Vector2(vector.getX() + amount, vector.getY() + amount);
    }

    public static Range span(int start, int end) {
        return new Range(start, end);
    }
}
