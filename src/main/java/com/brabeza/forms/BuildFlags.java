package com.brabeza.forms;

/** Switches that nothing sets. */
class BuildFlags {
    /**
     * Neither switch is set anywhere, so both keep their default, false.
     */
    static boolean flag;
    static boolean fallThrough;
}
