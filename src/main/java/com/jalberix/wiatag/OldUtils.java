/*
 * Int bit helpers that test a bit by position or by mask, and set or clear one bit.
 */
package com.jalberix.wiatag;

public class OldUtils {

    public static boolean isBitSet(int value, int position) {
        return ((value >> position) & 1) != 0;
    }

    public static boolean isBitSet2(int value, int mask) {
        return (value & mask) != 0;
    }

    /**
     * Java shifts use only the low five bits of position; for example, setBit(5, 1, true) gives 7.
     */
    public static int setBit(int value, int position, boolean set) {
        if (set) {
            return value | (1 << position);
        } else {
            return value & ~(1 << position);
        }
    }
}
