package com.brabeza;

/**
 * How a filter value is compared; the order gives the codes of {@link DateRange#withCondition}.
 */
public enum Condition {
    /**
     * Each prefix leads the text describe writes. An empty prefix is never matched when parsing.
     */
    IS_ANY_VALUE(""), IS_EQUAL(""), IS_WITHIN(""), IS_NOT_WITHIN("! "), IS_ON_OR_AFTER(">= ");

    final String prefix;

    Condition(String prefix) {
        this.prefix = prefix;
    }
}
