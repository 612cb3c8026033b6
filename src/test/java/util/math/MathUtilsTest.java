/*
 * Unit tests for MathUtils: clamp below, inside and above its bounds; min and max over float, int
 * and long; shift returning a new Vector2; and span keeping its ends.
 */
package util.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class MathUtilsTest {
    @Test
    public void clampLimitsValueToRange() {
        assertEquals(0, MathUtils.clamp(-5, 0, 10));
        assertEquals(7, MathUtils.clamp(7, 0, 10));
        assertEquals(10, MathUtils.clamp(15, 0, 10));
    }

    @Test
    public void minAndMaxPickTheRightOperand() {
        assertEquals(1.5f, MathUtils.min(1.5f, 2.5f), 0f);
        assertEquals(2.5f, MathUtils.max(1.5f, 2.5f), 0f);
        assertEquals(-3, MathUtils.min(4, -3));
        assertEquals(4, MathUtils.max(4, -3));
        // The second operand is above the int range, so only a long overload can hold it.
        assertEquals(5L, MathUtils.min(5L, 6_000_000_000L));
        assertEquals(6_000_000_000L, MathUtils.max(5L, 6_000_000_000L));
    }

    @Test
    public void shiftMovesBothCoordinatesIntoNewVector() {
        Vector2 original = MathUtils.create(2, -4);
        Vector2 shifted = MathUtils.shift(original, 3);

        // The shift must return a new object and leave the original (2, -4) unchanged: 2 + 3 = 5
        // and -4 + 3 = -1.
        assertNotSame(original, shifted);
        assertEquals(5, shifted.getX());
        assertEquals(-1, shifted.getY());
        assertEquals(2, original.getX());
        assertEquals(-4, original.getY());
    }

    @Test
    public void spanKeepsStartAndEnd() {
        Range range = MathUtils.span(3, 9);

        assertEquals(3, range.getStart());
        assertEquals(9, range.getEnd());
    }
}
