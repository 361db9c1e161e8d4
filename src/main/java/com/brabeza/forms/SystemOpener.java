package com.brabeza.forms;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a link through Java's desktop support: mail links in the mail program, others in the browser.
 */
class SystemOpener {
    boolean open(String link) {
        try {
            // A link that is not a valid URI throws here and gives false.
            URI uri = new URI(link);
            if (!Desktop.isDesktopSupported()) {
                return false;
            }
            // mailto in any letter case goes to the mail program.
            if ("mailto".equalsIgnoreCase(uri.getScheme())) {
                Desktop.getDesktop().mail(uri);
            } else {
                Desktop.getDesktop().browse(uri);
            }
            return true;
        } catch (Exception e) {
            ErrorLogger.warn(e.getMessage());
            return false;
        }
    }
}
