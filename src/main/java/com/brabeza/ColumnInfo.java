package com.brabeza;

/**
 * The columns of the results table: what a click on each means and which item field it shows.
 */
public enum ColumnInfo {
    /**
     * The declaration order is the column index that forColumn looks up. TICK shows no item field,
     * so its field is 0.
     */
    TICK(Kind.NONE, 0), ID(Kind.IDENTIFIER, AnnotatedItem.ID), NAME(Kind.LINK, AnnotatedItem.NAME),
    START(Kind.DATE, AnnotatedItem.START), FINISH(Kind.DATE, AnnotatedItem.FINISH);

    public enum Kind {
        NONE, REPLIES, IDENTIFIER, DATE, LINK
    }

    private final Kind kind;
    private final int field;

    ColumnInfo(Kind kind, int field) {
        this.kind = kind;
        this.field = field;
    }

    public static ColumnInfo forColumn(int column) {
        // The column must be 0 to 4; any other index throws ArrayIndexOutOfBoundsException.
        return values()[column];
    }

    public Kind getKind() {
        return kind;
    }

    public int getField() {
        return field;
    }
}
