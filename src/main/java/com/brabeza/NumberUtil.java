/*
 * One-constant enum storing a fixed index, plus a static int formatter.
 */
package com.brabeza;

public enum NumberUtil {
    RESOURCE_FIELD(2);

    private final int index;

    NumberUtil(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Plain decimal, e.g. -7 becomes "-7".
     */
    public static String format(int number) {
        return Integer.toString(number);
    }
}
