package com.brabeza.forms;

/** What the value input dialog asks for. */
public enum InputMode {
    /**
     * One constant for each kind of value the dialog can ask for.
     */
    DATE, NUM_DECIMALS
}
