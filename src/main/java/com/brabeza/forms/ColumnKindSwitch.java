package com.brabeza.forms;

import com.brabeza.ColumnInfo;

/**
 * The case of each column kind in the table's click handler.
 */
class ColumnKindSwitch {
    /**
     * Kinds map to cases 1 to 4. NONE and any unlisted kind stay 0, which takes the default case.
     */
    static final int[] MAP = new int[ColumnInfo.Kind.values().length];

    static {
        MAP[ColumnInfo.Kind.REPLIES.ordinal()] = 1;
        MAP[ColumnInfo.Kind.IDENTIFIER.ordinal()] = 2;
        MAP[ColumnInfo.Kind.DATE.ordinal()] = 3;
        MAP[ColumnInfo.Kind.LINK.ordinal()] = 4;
    }
}
