/*
 * Stores start and end exactly as given, with no check that start does not exceed end.
 */
package util.math;

/**
 * An immutable int range from start to end.
 */
public final class Range {
    private final int start;
    private final int end;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
