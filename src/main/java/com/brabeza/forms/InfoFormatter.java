package com.brabeza.forms;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The support information as link text: the program's folder, Java, the system and the licence file.
 */
class InfoFormatter {
    static String formatInfo(String licencePath) {
        File licence = new File(licencePath);
        String info = "install=" + SPVFrame.getInstallDir()
                + "\njava=" + System.getProperty("java.version")
                + "\nos=" + System.getProperty("os.name") + " " + System.getProperty("os.version")
                + "\nlicence=" + licencePath + (licence.isFile() ? " (" + licence.length() + " bytes)" : " (missing)")
                + "\ntrial=" + TrialCheck.isActive();
        // URLEncoder writes spaces as "+", so they are turned into %20 for link text; newlines
        // come out as %0A.
        return URLEncoder.encode(info, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
