/*
 * Singleton holding a fixed integer range from -10000 to 10000, exposed both as constants and
 * through instance getters.
 */
package app.dubbing;

public final class RangeBounds {
    public static final RangeBounds INSTANCE = new RangeBounds();

    public static final int MAX_VALUE = 10000;
    public static final int MIN_VALUE = -10000;

    public final int getMaxValue() {
        return MAX_VALUE;
    }

    public final int getMinValue() {
        return MIN_VALUE;
    }
}
