package com.brabeza.forms;

/**
 * Opens a link on Windows or macOS; on macOS a second argument names the application to open it with.
 */
class ArgumentOpener {
    boolean open(String link, String application) {
        if (new PlatformInfo().getPlatform() == PlatformInfo.Platform.WINDOWS) {
            // On Windows the application argument is ignored.
            return SimpleOpener.run("rundll32", "url.dll,FileProtocolHandler", link);
        }
        // Every platform other than Windows takes this branch. An empty application opens the link
        // with the default handler.
        return application.isEmpty() ? SimpleOpener.run("open", link) : SimpleOpener.run("open", "-a", application, link);
    }
}
