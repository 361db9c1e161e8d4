package com.brabeza.forms;

/** Switches that nothing sets. */
class ControlFlags {
    /**
     * Static fields start at 0, so readers see 0 until something assigns them.
     */
    static int flag;
    static int value;
}
