/*
 * Serves as a static toolkit for a Swing application: it scales UI sizes, builds spacers and
 * buttons, derives install, help, docs and config paths, picks the default locale, look and feel
 * and fonts, opens links through a per-platform opener, runs the license check and drives the
 * project save dialog. The static initializer fills the strings table and configDir before any
 * method runs, and most methods read that table by fixed index. initLookAndFeel sets the default
 * locale and fills supportedLocales, so it has to run before isSupportedLocale, getLocalizedPath
 * and applyFonts give locale-aware results. getFont returns null until applyFonts has run. As a
 * MainWindowListener, applyState copies the active project's exclusion ids and dist-only flag into
 * shared static fields that isNotExcluded and isDistOnly read.
 */
package com.brabeza.forms;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.MainWindow;
import com.brabeza.SaveException;

public class InfoSource implements MainWindowListener {

    public final static Color lightGray = Color.lightGray;
    public final static Color blue = Color.blue;
    /**
     * Null until applyFonts runs, so getFont returns null before then.
     */
    private static Font defaultFont = null;
    /**
     * Multiplier used by scale; it stays 1.0 unless initLookAndFeel sees the property flag set and
     * raises it to 1.2.
     */
    private static float ratio = 1.0f;
    /**
     * Always ends with StringDecoder.separator, because getLocalizedPath appends it directly
     * before the locale extension.
     */
    private final static String configDir;
    /**
     * Filled only by initLookAndFeel; each call appends the same six locales again, which does not
     * change what contains reports.
     */
    private static Vector<Locale> supportedLocales;
    /**
     * After applyState this refers to the list the project returned, and the next applyState
     * clears that list before reassigning the field.
     */
    private static ArrayList<Integer> excluded;
    private static boolean distOnly;
    /**
     * Read by isInfoEnabled and written by setInfoEnabled.
     */
    private static boolean offline;
    /**
     * Lookup table read by position throughout the class; callers use indexes 0 to 89, so the
     * entries must keep their order.
     */
    private static final String[] strings;

    static {
        configDir = fromXorChars(toXorChars("")) + StringDecoder.separator;
        supportedLocales = new Vector<Locale>();
        excluded = new ArrayList<Integer>();
        distOnly = false;
        offline = false;
        // Inserting or removing an entry here would shift every later index used by the methods
        // below.
        strings = new String[]{
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))};
    }

    public static float getScale() {
        return ratio;
    }

    /**
     * Within this class only initLookAndFeel calls it, with 1.2.
     */
    protected static void setScale(float f) {
        ratio = f;
    }

    /**
     * With ratio 1.2, scale(10f) returns 12.0.
     */
    public static float scale(float size) {
        return size * ratio;
    }

    /**
     * Keeps the text before the last separator, with the separator added back when needSep is
     * true; with separator "/", "a/b/c" gives "a/b" or "a/b/". With no separator, lastIndexOf
     * gives -1, substring throws and the catch returns "", as it also does for a null path.
     */
    public static String trimToParent(String path, boolean needSep) {
        try {
            int pos = (path.lastIndexOf(StringDecoder.separator));
            return (path.substring(0, pos) + ((needSep) ? StringDecoder.separator : ""));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the part after the last separator, so a name without any separator yields "" rather
     * than the name itself; a null fileName throws.
     */
    public static String getBaseName(String fileName) {
        String s;
        int pos = fileName.lastIndexOf(StringDecoder.separator);
        if (pos > -1) {
            s = fileName.substring(pos + 1, fileName.length());
        } else {
            return "";
        }
        // strip the suffix once
        if (s.endsWith("")) {
            s = s.substring(0, s.length() - "".length());
        }
        return s;
    }

    /**
     * The action command is set to the label so a shared listener can tell buttons apart through
     * getActionCommand.
     */
    public static JButton createButton(String text, ActionListener listener) {
        JButton button = new JButton(text);
        button.setActionCommand(text);
        button.addActionListener(listener);
        return button;
    }

    public static Component defaultHorizontalSpacer() {
        // The default horizontal gap is a fixed 5 pixels and, unlike the vertical default, is not
        // scaled.
        return horizontalSpacer(5);
    }

    public static Component horizontalSpacer(int width) {
        return Box.createRigidArea(new Dimension(width, 0));
    }

    public static Component defaultVerticalSpacer() {
        // The cast truncates: ratio 1.2 gives 12, and ratio 1.25 gives 12.5, which becomes 12.
        int size = (int) (scale(10f));
        return verticalSpacer(size);
    }

    public static Component verticalSpacer(int height) {
        return Box.createRigidArea(new Dimension(0, height));
    }

    public static String getDocsDir() {
        // getSubDir and getIconImage both build on this path, so changing it moves those too.
        return SPVFrame.getInstallDir() + strings[75];
    }

    public static String getSubDir() {
        return getDocsDir() + strings[0];
    }

    public static String getHelpDir() {
        return SPVFrame.getInstallDir() + strings[62];
    }

    /**
     * Chooses a language extension from the default locale, checked in three groups, and falls
     * back to strings[78]; the result is prefixed by strings[82] and ends in a separator.
     */
    public static String getLocalizedPath() {
        String ext = strings[78];
        // This property must be set, because a null value throws at the endsWith call below.
        String conf = System.getProperty(strings[81]);
        Locale loc = Locale.getDefault();
        if (loc.equals(SpvLocales.FIRST_DOCS_LANGUAGE) || loc.equals(SpvLocales.FIRST_DOCS_LANGUAGE_VARIANT)
                || loc.equals(SpvLocales.FIRST_DOCS_LANGUAGE_REGION)) {
            ext = strings[80];
        } else if (loc.equals(SpvLocales.SECOND_DOCS_LANGUAGE) || loc.equals(SpvLocales.SECOND_DOCS_LANGUAGE_VARIANT)) {
            ext = strings[76];
        } else if (loc.equals(SpvLocales.THIRD_DOCS_LANGUAGE)) {
            ext = strings[79];
        }
        String sep = "";
        // Adds a separator only when one is missing, so a value with or without a trailing
        // separator yields exactly one before configDir.
        if (!conf.endsWith(StringDecoder.separator)) {
            sep = StringDecoder.separator;
        }
        conf = conf + sep + configDir;
        return strings[82] + conf + ext + StringDecoder.separator + strings[77] + StringDecoder.separator;
    }

    /**
     * Prefers the file in the site config directory and returns at once when it exists; otherwise
     * it returns the fallback path under a system property whether or not that file exists,
     * logging a warning when it is missing.
     */
    public static String getDefaultDataPath() {
        String path;
        int i = 0;
        SiteConfig siteConfig = new SiteConfig(AppContext.getConfigRoot(),
                AppContext.getConfigName());
        String file = siteConfig.getDirectory() + File.separator + strings[6];
        File sk = new File(file);
        if (sk.exists()) {
            ErrorLogger.info(strings[4]);
            return sk.getPath();
        }
        path = System.getProperty(strings[1]) + File.separator +
                strings[5] + File.separator +
                strings[6];
        boolean isExists = new File(path).exists();
        if (isExists) {
            i = 1;
        } else {
            ErrorLogger.warn(strings[3] + path);
        }
        // i is 1 only when the fallback file exists, so the info message is logged only in that
        // case.
        if (i != 0) {
            ErrorLogger.info(strings[2]);
        }
        return path;
    }

    public static String getFilePath() {
        return getHelpDir() + strings[63];
    }

    /**
     * Opens and immediately closes a reader; any exception, such as a missing file or a denied
     * read, leaves the result false.
     */
    public static boolean isFileReadable() {
        boolean rv = false;
        try {
            FileReader fr = new FileReader(getFilePath());
            fr.close();
            rv = true;
        } catch (Exception ignoreExc) {
        }
        return (rv);
    }

    /**
     * r is boxed to Integer and compared with equals, so the match is by value.
     */
    public static boolean isNotExcluded(int r) {
        return !excluded.contains(r);
    }

    public static boolean isDistOnly() {
        return distOnly;
    }

    /**
     * Resets both fields first, so a null project leaves an empty exclusion list and distOnly
     * false.
     */
    public void applyState(MainWindow project) {
        excluded.clear();
        distOnly = false;
        if (project != null) {
            excluded = project.getExcludedIds();
            distOnly = project.isDistOnly();
        }
    }

    public static void showSaveDialog() {
        String cdir = "";
        ExtensionFileFilter filter = new ProjectFileFilter();
        JFileChooser dialog = new JFileChooser();
        // The chooser starts in the remembered directory only when the setting is non-null and
        // non-empty.
        if ((cdir = AppContext.lastDirectorySetting().get()) != null && cdir.length() > 0) {
            File f = new File(cdir);
            dialog.setCurrentDirectory(f);
        }
        dialog.setFileFilter(filter);
        if (dialog.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            String path = dialog.getSelectedFile().getAbsolutePath();
            // The stored setting is the chosen file's path, and it is stored before any of the
            // early exits below.
            AppContext.lastDirectorySetting().set(dialog.getSelectedFile().getPath());
            if (StringDecoder.controlFlag != 0) {
                return;
            }
            // Appends the filter's extension only when the chosen name lacks it.
            if (!filter.hasExtension(path)) {
                path += filter.getExtension();
            }
            // Nothing is written without an active project; on success the path is logged at level
            // 10 and the frame is marked saved, while a SaveException logs at level 30 and leaves
            // the saved flag alone.
            if (SPVFrame.getActiveProject() != null) {
                SPVFrame.prepareSave();
                try {
                    SPVFrame.prepareSave();
                    SPVFrame.getActiveProject().save(path);
                    ErrorLogger.log(10, StringDecoder.decode(strings[88]) + path);
                    SPVFrame.setSaved(true);
                } catch (SaveException ev) {
                    ErrorLogger.log(30, StringDecoder.decode(strings[89]));
                }
            }
        }
    }

    /**
     * Copies data character by character, replacing each space with strings[61], so "a b" becomes
     * "a", that replacement, then "b"; a null argument throws.
     */
    public static String escapeSpaces(String data) {
        char c;
        StringBuffer ret = new StringBuffer();
        int len = data.length();
        int i = 0;
        while (i < len) {
            c = data.charAt(i);
            if (c == ' ') {
                ret.append(strings[61]);
                // With controlFlag non-zero the space itself is also kept after its replacement.
                if (StringDecoder.controlFlag != 0) {
                    ret.append(c);
                }
            } else {
                ret.append(c);
            }
            i++;
        }
        return ret.toString();
    }

    /**
     * PlatformSwitch.ordinals maps the platform enum's ordinal to a case number; only cases 1 and
     * 2 pass application on, and any unmapped value returns false.
     */
    public static boolean openWithPlatformOpener(String link, String application) {
        PlatformInfo helper = new PlatformInfo();
        // each platform's opener reports whether it could open the link
        switch (PlatformSwitch.ordinals[helper.getPlatform().ordinal()]) {
            case 1:
            case 2:
                ArgumentOpener argumentOpener = new ArgumentOpener();
                return argumentOpener.open(link, application);
            case 3:
                SimpleOpener simpleOpener = new SimpleOpener();
                return simpleOpener.open(link);
            case 4:
            case 5:
                SystemOpener systemOpener = new SystemOpener();
                return systemOpener.open(link);
        }
        return false;
    }

    public static boolean openLink(String link) {
        // Passes an empty application, so cases 1 and 2 get "" as their application argument.
        return openLinkOrAlert(link, "");
    }

    public static boolean openLinkOrAlert(String link, String application) {
        boolean rv;
        // On failure the open is retried once with strings[83] prefixed to the link, and a
        // level-20 message is logged only when both attempts fail.
        rv = openWithPlatformOpener(link, application);
        if (!rv) {
            rv = openWithPlatformOpener(strings[83] + link, application);
        }
        if (!rv) {
            ErrorLogger.log(20, strings[84]);
        }
        return rv;
    }

    // true for a valid license; otherwise the problem code goes to the alert handler
    static boolean isAllowed(boolean haveNotJarLoc, int level, boolean defAllow) {
        // Problem codes are 4 for a missing jar location, 1 for a missing license file, 2 when the
        // level's feature check fails, 3 for an expired license and 7 for a tampered one. Because
        // of &&, a false defAllow returns false without showing any alert. Expiry is tested before
        // tampering, so a license that is both reports 3.
        int code = 0;
        if (haveNotJarLoc) {
            code = 4;
            return defAllow && LicenseAlert.show(code);
        }
        // getDefaultDataPath is called twice here, and each call repeats its lookup and logging.
        if (!LicenseChecker.fileExists(getDefaultDataPath())) {
            return defAllow && LicenseAlert.show(1);
        }
        String license = "";
        try {
            // A read failure is swallowed, and the text as initialized above is passed on to
            // checkFeature.
            license = LicenseChecker.readLicenseText(getDefaultDataPath());
        } catch (Exception ev) {
        }

        if (LicenseChecker.checkFeature(license, level)) {
            if (LicenseChecker.isExpired(license)) {
                return defAllow && LicenseAlert.show(3);
            }
            if (LicenseChecker.isTampered(license)) {
                code = 7;
                return defAllow && LicenseAlert.show(code);
            }
        } else {
            return defAllow && LicenseAlert.show(2);
        }
        return true;
    }

    /**
     * Returns 1 for any non-empty value of the property and 0 when it is absent or empty.
     */
    public static int getPropertyFlag() {
        String propOpt = System.getProperty(strings[85], "");
        if (propOpt.equals("")) {
            return 0;
        }
        return 1;
    }

    public static boolean isWindows() {
        String osName = System.getProperty(strings[74]);
        // Lower-cased before the prefix test so the match ignores case; a null property would
        // throw here.
        osName = osName.toLowerCase();
        return osName.startsWith(strings[73]);
    }

    public static boolean isSystemLookAndFeel() {
        // Off Windows this returns false without consulting UIManager.
        if (!isWindows()) {
            return false;
        }
        String nativeLF = UIManager.getSystemLookAndFeelClassName();
        String currentLF = UIManager.getLookAndFeel().getClass().getName();
        return nativeLF.equals(currentLF);
    }

    static String readLocaleFile() {
        // A single read of at most 80 characters; longer content is cut off and the rest is
        // trimmed of surrounding whitespace.
        char[] cb = new char[80];
        int len = 0;
        try (FileReader fr = new FileReader(strings[60])) {
            len = fr.read(cb);
        } catch (Exception ignoreExc) {
            // Any failure opening or reading the file yields "", which matches none of the locale
            // names in initLookAndFeel.
            return "";
        }
        return new String(cb, 0, len).trim();
    }

    static void initLookAndFeel() {
        // This property is set before anything else, on every path through the method.
        System.setProperty(strings[64], strings[65]);
        // With the flag unset, the look and feel and the default locale come from settings; with
        // it set, only the scale is raised to 1.2 and the locale is left as it is.
        if (getPropertyFlag() == 0) {
            try {

                // If setLookAndFeel throws, the locale file is never read and the exception
                // message is logged as a warning.
                UIManager.setLookAndFeel(SPVFrame.getLookAndFeel());
                String name1 = readLocaleFile();
                if (name1.compareTo(strings[70]) == 0) {
                    Locale.setDefault(SpvLocales.UNDOCUMENTED_LANGUAGE);
                } else if (name1.compareTo(strings[67]) == 0) {
                    Locale.setDefault(SpvLocales.FIRST_DOCS_LANGUAGE);
                } else if (name1.compareTo(strings[69]) == 0) {
                    Locale.setDefault(SpvLocales.SECOND_DOCS_LANGUAGE);
                } else if (name1.compareTo(strings[66]) == 0) {
                    Locale.setDefault(SpvLocales.THIRD_DOCS_LANGUAGE);
                } else {
                    // Setting the default to itself leaves the locale unchanged for unrecognized
                    // file content.
                    Locale.setDefault(Locale.getDefault());
                }
            } catch (Exception ev) {
                ErrorLogger.warn(ev.getMessage());
            }
        } else {
            setScale(1.2f);
        }
        // Added on both branches, so isSupportedLocale works whichever branch ran.
        supportedLocales.add(SpvLocales.FIRST_DOCS_LANGUAGE_VARIANT);
        supportedLocales.add(SpvLocales.FIRST_DOCS_LANGUAGE);
        supportedLocales.add(SpvLocales.FIRST_DOCS_LANGUAGE_REGION);
        supportedLocales.add(SpvLocales.SECOND_DOCS_LANGUAGE);
        supportedLocales.add(SpvLocales.SECOND_DOCS_LANGUAGE_VARIANT);
        supportedLocales.add(SpvLocales.THIRD_DOCS_LANGUAGE);
        if (isWindows()) {
            System.setProperty(strings[68], strings[71]);
        }
    }

    public static boolean isSupportedLocale() {
        return supportedLocales.contains(Locale.getDefault());
    }

    /**
     * Starts from strings[15] at the size of the current UIManager font for strings[43], then
     * picks a per-locale candidate list and writes the result into every listed UIManager key, the
     * frame and MainWindow.
     */
    static void applyFonts(SPVFrame f) {
        String[] list;
        int j;
        Locale loc = Locale.getDefault();
        Font initFont = (Font) UIManager.get(strings[43]);
        try {
            defaultFont = new Font(strings[15], 0, initFont.getSize());
        } catch (Exception e) {
            defaultFont = new Font(strings[18], 0, initFont.getSize());
        }
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Family names are fetched for Locale.US so they compare with the candidate names
        // independently of the default locale.
        String[] fonts = ge.getAvailableFontFamilyNames(Locale.US);
        if (loc.equals(SpvLocales.FIRST_FONT_SCRIPT) || loc.equals(SpvLocales.FIRST_FONT_SCRIPT_VARIANT)) {
            list = new String[]{strings[15], strings[14], strings[57], strings[56]};
        } else if ((loc.equals(SpvLocales.SECOND_FONT_SCRIPT)) ||
                (loc.equals(SpvLocales.SECOND_FONT_SCRIPT_VARIANT)) || (loc.equals(SpvLocales.SECOND_FONT_SCRIPT_REGION))) {
            list = new String[]{strings[15], strings[33], strings[28], strings[11]};
        } else if ((loc.equals(SpvLocales.THIRD_FONT_SCRIPT)) || (loc.equals(SpvLocales.THIRD_FONT_SCRIPT_VARIANT))) {
            list = new String[]{strings[15], strings[37], strings[9], strings[22]};
        } else if ((loc.equals(SpvLocales.FOURTH_FONT_SCRIPT)) || (loc.equals(SpvLocales.FOURTH_FONT_SCRIPT_VARIANT))) {
            list = new String[]{strings[15], strings[31], strings[8], strings[32]};
        } else {
            // Locales outside the four script groups get only two candidates.
            list = new String[]{strings[15], strings[18]};
        }
        // take the first candidate family that is installed
        j = 0;
        while (j < list.length) {
            String font = list[j];
            if (StringDecoder.controlFlag != 0) {
                break;
            }
            int pos = StringDecoder.indexOf(fonts, font);
            if (pos > -1) {
                defaultFont = new Font(font, 0, initFont.getSize());
                // j is at least 1 after the increment, so this test always breaks as soon as an
                // installed family is found.
                if (++j != 0) {
                    break;
                }
            }
            // Likewise always true, so each missed candidate advances j by exactly one.
            if (++j != 0) {
                continue;
            }
        }
        // If no candidate is installed, defaultFont is still the strings[15] font made at the
        // start.
        UIManager.put(strings[54], defaultFont);
        UIManager.put(strings[23], defaultFont);
        UIManager.put(strings[49], defaultFont);
        // This is the key read at the start, so later reads of it return the chosen font.
        UIManager.put(strings[43], defaultFont);
        UIManager.put(strings[50], defaultFont);
        UIManager.put(strings[12], defaultFont);
        UIManager.put(strings[26], defaultFont);
        UIManager.put(strings[25], defaultFont);
        UIManager.put(strings[27], defaultFont);
        UIManager.put(strings[19], defaultFont);
        UIManager.put(strings[10], defaultFont);
        UIManager.put(strings[40], defaultFont);
        UIManager.put(strings[47], defaultFont);
        UIManager.put(strings[39], defaultFont);
        UIManager.put(strings[13], defaultFont);
        UIManager.put(strings[46], defaultFont);
        UIManager.put(strings[42], defaultFont);
        UIManager.put(strings[52], defaultFont);
        UIManager.put(strings[34], defaultFont);
        UIManager.put(strings[55], defaultFont);
        UIManager.put(strings[36], defaultFont);
        UIManager.put(strings[53], defaultFont);
        UIManager.put(strings[51], defaultFont);
        UIManager.put(strings[21], defaultFont);
        UIManager.put(strings[7], defaultFont);
        UIManager.put(strings[38], defaultFont);
        UIManager.put(strings[44], defaultFont);
        UIManager.put(strings[24], defaultFont);
        UIManager.put(strings[16], defaultFont);
        UIManager.put(strings[58], defaultFont);
        UIManager.put(strings[48], defaultFont);
        UIManager.put(strings[30], defaultFont);
        UIManager.put(strings[45], defaultFont);
        UIManager.put(strings[59], defaultFont);
        UIManager.put(strings[17], defaultFont);
        UIManager.put(strings[29], defaultFont);
        UIManager.put(strings[20], defaultFont);
        UIManager.put(strings[35], defaultFont);
        UIManager.put(strings[41], defaultFont);
        f.setFont(defaultFont);
        InfoSource.defaultFont = defaultFont;
        // MainWindow receives only the family name, not the size.
        MainWindow.setFontName(defaultFont.getName());
    }

    public static Font getFont() {
        return defaultFont;
    }

    public static boolean isInfoEnabled() {
        return offline;
    }

    public static void setInfoEnabled(boolean flag) {
        offline = flag;
        // Logs at level 10 one of two messages depending on the new flag value.
        ErrorLogger.log(10, (flag ? strings[87] : strings[86]));
    }

    public static boolean showConfirm(String msg, String title) {
        // Parented on the main frame so the dialog is centred on it and modal to it.
        int i = JOptionPane.showOptionDialog(SPVFrame.mainFrame, msg, title,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                null, null);
        // JOptionPane.OK_OPTION and YES_OPTION are both 0, so Yes returns true, while No or
        // closing the dialog returns false.
        return i == JOptionPane.OK_OPTION;
    }

    public static Image getIconImage() {
        // The icon file is looked up under the docs directory.
        ImageIcon icon = new ImageIcon(getDocsDir() + strings[72]);
        return icon.getImage();
    }

    // a single-character string gets its one character pre-masked
    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        // The loop body runs once: any length other than 1 returns the array unchanged, and for
        // length 1 the while test is false, so control falls through to the masking step.
        do {
            if (chars.length != 1) {
                return chars;
            }
        } while (chars.length == 0);
        chars[0] = (char) (0xf ^ chars[0]);
        return chars;
    }

    // XOR with a repeating five-value key
    private static String fromXorChars(char[] chars) {
        boolean first = true;
        // first flips every pass but both branches test i < r, so this visits every character
        // once.
        for (int i = 0, r = chars.length; first ? i < r : i < r; i++) {
            char b = chars[i];
            char g = 15;
            // The key position is i % 5, so index 7 uses position 2 and the key restarts every
            // five characters.
            switch (i % 5) {
                case 0:
                    g = 65;
                    break;
                case 1:
                    g = 93;
                    break;
                case 2:
                    g = 107;
                    break;
                case 3:
                    g = 40;
                    break;
                default:
                    g = 15;
            }
            // The passed array is overwritten in place.
            chars[i] = (char) (b ^ g);
            first = !first;
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
