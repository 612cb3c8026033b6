/*
 * x and y are fixed at construction, so moving a point means creating a new Vector2.
 */
package util.math;

/**
 * An immutable pair of int coordinates.
 */
public final class Vector2 {
    private final int x;
    private final int y;

    public Vector2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
