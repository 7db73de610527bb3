/*
 * Wheel adapter over a run of consecutive integers from minValue to maxValue, both included. Items
 * are computed from the index rather than stored; the default range is 0 to 9.
 */
package com.zalrelin.pickerviewlibrary.adapter;

/**
 * 默认实现, 基于数字
 */

public class NumericWheelAdapter implements WheelAdapter {

    /**
     * 默认最大值
     */
    public static final int DEFAULT_MAX = 9;
    /**
     * 默认最小值
     */
    private static final int DEFAULT_MIN = 0;

    private int maxValue;
    private int minValue;

    public NumericWheelAdapter() {
        this(DEFAULT_MIN, DEFAULT_MAX);
    }

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getSize() {
        // Both ends count: 1 to 12 gives 12 - 1 + 1 = 12 items, and the default 0 to 9 gives 10.
        // If max is below min, the size is zero or negative.
        return maxValue - minValue + 1;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getSize()) {
            // With min 1, index 4 gives 5. An out-of-range index returns 0, which is not min when
            // the range does not start at zero.
            return minValue + index;
        }
        return 0;
    }

    @Override
    public int indexOf(Object item) {
        // Reverses getItem with no range check: with min 1, item 5 gives 4 and item 20 gives 19,
        // even if 20 is past max. The item must be a non-null Integer, or the cast or unboxing
        // throws.
        return ((Integer) item).intValue() - minValue;
    }

}
