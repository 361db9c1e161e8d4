package com.brabeza.forms;

/**
 * The kind of system the program runs on, from the os.name property.
 */
class PlatformInfo {
    enum Platform {
        WINDOWS, MAC, LINUX, UNIX, OTHER
    }

    Platform getPlatform() {
        // A missing property becomes "" and so gives OTHER.
        String os = System.getProperty("os.name", "").toLowerCase();
        // Windows and Mac are matched by prefix and the rest by substring: "Mac OS X" gives MAC,
        // "SunOS" gives UNIX.
        if (os.startsWith("windows")) {
            return Platform.WINDOWS;
        }
        if (os.startsWith("mac")) {
            return Platform.MAC;
        }
        if (os.contains("linux")) {
            return Platform.LINUX;
        }
        return os.contains("bsd") || os.contains("sunos") || os.contains("aix") ? Platform.UNIX : Platform.OTHER;
    }
}
