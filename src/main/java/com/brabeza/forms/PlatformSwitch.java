package com.brabeza.forms;

/**
 * The case of each platform in the link opener's switch.
 */
class PlatformSwitch {
    static final int[] ordinals = new int[PlatformInfo.Platform.values().length];

    static {
        for (PlatformInfo.Platform platform : PlatformInfo.Platform.values()) {
            // Each case number is one more than the ordinal, so 0 never stands for a platform:
            // WINDOWS is 1 and OTHER is 5.
            ordinals[platform.ordinal()] = platform.ordinal() + 1;
        }
    }
}
