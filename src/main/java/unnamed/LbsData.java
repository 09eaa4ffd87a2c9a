/*
 * Holds one reading of cell towers and serializes it for the LBS block. toBytes decides from the
 * array lengths how many cells and which optional fields to write, and the mask it writes tells
 * the reader which fields each cell carries.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * Cell towers as the LBS block (tag 18) carries them: the number of cells (uint8), a mask of the
 * fields present (uint8: 1 lac, 2 mnc, 4 mcc, 8 cell id, always set; 16 rssi and 32 age when
 * given), then per cell the present fields as int32 in that order. With the first four fields
 * this is the layout of data.migration.LbsBlock.
 */
public class LbsData {
    public static final int MASK_LAC = 1;
    public static final int MASK_MNC = 2;
    public static final int MASK_MCC = 4;
    public static final int MASK_CELL_ID = 8;
    public static final int MASK_RSSI = 16;
    public static final int MASK_AGE = 32;

    /**
     * toBytes reads the lengths of cellId and lac, so neither may be null; mcc and mnc are shared
     * by all cells.
     */
    public final int[] cellId;
    public final int mcc;
    public final int mnc;
    public final int[] lac;
    public final int[] rssi;
    public final int[] age;

    public LbsData(int[] cellId, int mcc, int mnc, int[] lac, int[] rssi, int[] age) {
        this.cellId = cellId;
        this.mcc = mcc;
        this.mnc = mnc;
        this.lac = lac;
        this.rssi = rssi;
        this.age = age;
    }

    public byte[] toBytes() {
        // The count is the shorter of cellId and lac, capped at 255 so it fits one byte; extra
        // entries are dropped.
        int cells = Math.min(Math.min(cellId.length, lac.length), 255);
        int mask = MASK_LAC | MASK_MNC | MASK_MCC | MASK_CELL_ID;
        int fields = 4;
        // An optional array is written only if it covers every cell; a shorter one is left out
        // entirely, not padded.
        if (rssi != null && rssi.length >= cells) {
            mask |= MASK_RSSI;
            fields++;
        }
        if (age != null && age.length >= cells) {
            mask |= MASK_AGE;
            fields++;
        }
        // Example: 3 cells with rssi but no age give mask 31 and 5 fields, so 2 + 4*5*3 = 62
        // bytes.
        ByteBuffer buffer = ByteBuffer.allocate(2 + 4 * fields * cells);
        buffer.put((byte) cells);
        buffer.put((byte) mask);
        for (int i = 0; i < cells; i++) {
            buffer.putInt(lac[i]);
            buffer.putInt(mnc);
            buffer.putInt(mcc);
            buffer.putInt(cellId[i]);
            if ((mask & MASK_RSSI) != 0) {
                buffer.putInt(rssi[i]);
            }
            if ((mask & MASK_AGE) != 0) {
                buffer.putInt(age[i]);
            }
        }
        return buffer.array();
    }
}
