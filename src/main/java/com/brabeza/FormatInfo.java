package com.brabeza;

/**
 * The date format codes a project can state, each with its pattern.
 */
public enum FormatInfo {
    /**
     * getValue returns the ordinal, so the declaration order gives each format its code.
     * Reordering the constants changes the codes.
     */
    DD_MM_YY_HH_MM("dd/MM/yy HH:mm"), DD_MM_YY("dd/MM/yy"), DD_MMMMM_YYYY_HH_MM("dd MMMMM yyyy HH:mm"),
    DD_MMMMM_YYYY("dd MMMMM yyyy"), DD_MMM_HH_MM("dd MMM HH:mm"), DD_MMM_YY("dd MMM yy"), DD_MMMMM("dd MMMMM"),
    DD_MMM("dd MMM"), EEE_DD_MM_YY_HH_MM("EEE dd/MM/yy HH:mm"), EEE_DD_MM_YY("EEE dd/MM/yy"),
    EEE_DD_MMM_YY("EEE dd MMM yy"), EEE_HH_MM("EEE HH:mm"), DD_MM("dd/MM"), DD("dd"), HH_MM("HH:mm"),
    EEE_DD_MMM("EEE dd MMM"), EEE_DD_MM("EEE dd/MM"), EEE_DD("EEE dd"), DD_MM_YYYY("dd/MM/yyyy"),
    YYYY_MM_DD("yyyy-MM-dd");

    /** Which part of a date comes first. */
    public enum Order {
        DD_MM_YYYY, MM_DD_YYYY, YYYY_MM_DD
    }

    private final String pattern;

    FormatInfo(String pattern) {
        this.pattern = pattern;
    }

    public int getValue() {
        return ordinal();
    }

    public Order getFormatFirst() {
        // Only the first letter is checked. Patterns starting with "EEE", "HH" or "dd" all count
        // as day first.
        return pattern.startsWith("y") ? Order.YYYY_MM_DD : pattern.startsWith("M") ? Order.MM_DD_YYYY : Order.DD_MM_YYYY;
    }

    /** The first character of the pattern that separates two of its fields. */
    public String getDateSeparator() {
        // For example, "dd/MM/yy" gives "/", "EEE dd MMM" gives " " and "yyyy-MM-dd" gives "-".
        // "dd" has no separator and gives "".
        for (char c : pattern.toCharArray()) {
            if (!Character.isLetter(c)) {
                return String.valueOf(c);
            }
        }
        return "";
    }
}
