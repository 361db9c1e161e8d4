/*
 * Typed program settings backed by one Properties object, loaded lazily from settings.properties.
 * Each accessor asks for a cached Setting by key, so every caller of a key shares its listeners. A
 * value that was never stored reads as the default. set and reset write the whole file and then
 * notify that setting's listeners.
 */
package com.brabeza.forms;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;

/**
 * The program's settings, each with its default, kept in settings.properties in the program's folder.
 */
public class AppContext {
    /**
     * One Setting per key. The first request for a key fixes its default and parser, and later
     * requests with the same key get that instance.
     */
    private static final Map<String, Setting<?>> settings = new HashMap<String, Setting<?>>();
    /**
     * Null until first use; properties() then loads it once.
     */
    private static Properties stored;

    /** One typed setting: a stored value or its default. */
    public static class Setting<T> {
        private final String key;
        private final T defaultValue;
        private final Function<String, T> parser;
        private final List<ConfigListener> listeners = new ArrayList<ConfigListener>();

        Setting(String key, T defaultValue, Function<String, T> parser) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.parser = parser;
        }

        /**
         * The stored text is parsed at each call. A stored value the parser rejects, such as a
         * non-number for an Integer setting, throws.
         */
        public T get() {
            String value = properties().getProperty(key);
            return value == null ? defaultValue : parser.apply(value);
        }

        public void set(T value) {
            // The value is stored as its String.valueOf text, which the parser reads back.
            properties().setProperty(key, String.valueOf(value));
            changed(SettingsChangeEvent.CHANGED);
        }

        public void reset() {
            // After removal, get returns the default again and isDefault becomes true.
            properties().remove(key);
            changed(SettingsChangeEvent.RESET);
        }

        /** True while no value of the user's is stored. */
        public boolean isDefault() {
            return !properties().containsKey(key);
        }

        public T getDefault() {
            return defaultValue;
        }

        public void addListener(ConfigListener listener) {
            listeners.add(listener);
        }

        private void changed(SettingsChangeEvent type) {
            // The file is written before listeners run. They receive the value after the change,
            // which is the default after a reset.
            save();
            for (ConfigListener listener : listeners) {
                listener.onSettingsChanged(type, key, String.valueOf(get()));
            }
        }
    }

    public static String getConfigRoot() {
        return System.getProperty("user.home");
    }

    public static String getConfigName() {
        return ".spv";
    }

    private static File file() {
        // The file lies in the directory SiteConfig gives for the user's home and the name ".spv".
        return new File(new SiteConfig(getConfigRoot(), getConfigName()).getDirectory(), "settings.properties");
    }

    private static synchronized Properties properties() {
        // The file is read only once. A read error is logged, and the properties loaded so far,
        // possibly none, are kept.
        if (stored == null) {
            stored = new Properties();
            if (file().exists()) {
                try (InputStream in = new FileInputStream(file())) {
                    stored.load(in);
                } catch (IOException e) {
                    ErrorLogger.warn("Cannot read " + file() + ": " + e.getMessage());
                }
            }
        }
        return stored;
    }

    private static void save() {
        // The whole properties set is written, replacing the file. A write error is only logged,
        // so the change stays in memory.
        try (OutputStream out = new FileOutputStream(file())) {
            properties().store(out, null);
        } catch (IOException e) {
            ErrorLogger.warn("Cannot write " + file() + ": " + e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> Setting<T> setting(String key, T defaultValue, Function<String, T> parser) {
        // The cast holds when every accessor of a key asks for the same type.
        return (Setting<T>) settings.computeIfAbsent(key, k -> new Setting<T>(k, defaultValue, parser));
    }

    private static Setting<String> text(String key, String defaultValue) {
        return setting(key, defaultValue, Function.identity());
    }

    private static Setting<Integer> number(String key, int defaultValue) {
        return setting(key, defaultValue, Integer::valueOf);
    }

    private static Setting<Double> length(String key, double defaultValue) {
        return setting(key, defaultValue, Double::valueOf);
    }

    private static Setting<Boolean> flag(String key, boolean defaultValue) {
        return setting(key, defaultValue, Boolean::valueOf);
    }

    /** The main window's size. */
    public static Dimension getLayoutSettings() {
        // Defaults to 1000 by 700 when no size is stored.
        return new Dimension(number("window.width", 1000).get(), number("window.height", 700).get());
    }

    public static Setting<String> lastDirectorySetting() { return text("lastDirectory", ""); }
    public static Setting<String> serverSetting() { return text("server", ""); }

    // general
    public static Setting<String> modeSetting() { return text("mode", "pages"); }
    public static Setting<Integer> pageCountSetting() { return number("pageCount", 1); }
    public static Setting<Integer> primaryCountSetting() { return number("primaryCount", 1); }
    public static Setting<Integer> secondaryCountSetting() { return number("secondaryCount", 1); }
    public static Setting<String> unitSetting() { return text("unit", ""); }
    public static Setting<Boolean> autoOpenSetting() { return flag("autoOpen", false); }
    public static Setting<Boolean> saveFlagSetting() { return flag("saveFlag", false); }

    // style
    public static Setting<String> styleChoiceSetting() { return text("style", "none"); }
    public static Setting<Boolean> overrideFlagSetting() { return flag("override", false); }
    public static Setting<Boolean> hiddenFlagSetting() { return flag("hidden", false); }

    // dates: the pattern, the order of its parts and their separator
    public static Setting<String> dateFormatSetting() { return text("date.pattern", "dd/MM/yyyy"); }
    public static Setting<String> dateOrderSetting() { return text("date.order", "dmy"); }
    public static Setting<String> dateSeparatorSetting() { return text("date.separator", "/"); }
    public static Setting<Boolean> projectDateFormatSetting() { return flag("date.fromProject", false); }

    // account
    public static Setting<String> userNameSetting() { return text("user", ""); }
    public static Setting<String> accessCodeSetting() { return text("accessCode", ""); }
    public static Setting<Integer> timeoutSetting() { return number("timeout", 30); }
    public static Setting<String> passwordSetting() { return text("password", ""); }

    // page setup, lengths in points
    public static Setting<String> scaleModeSetting() { return text("page.scaleMode", ""); }
    public static Setting<Integer> scalePercentSetting() { return number("page.scalePercent", 100); }
    public static Setting<Integer> pagesAcrossSetting() { return number("page.pagesAcross", 1); }
    public static Setting<Integer> pagesDownSetting() { return number("page.pagesDown", 1); }
    public static Setting<Boolean> showHeadersSetting() { return flag("page.showHeaders", true); }
    public static Setting<String> paperTypeSetting() { return text("page.paperType", ""); }
    public static Setting<Boolean> pageBorderSetting() { return flag("page.border", false); }
    /**
     * The default paper is 612 by 792 points with 72-point margins, so the printable area is 612 -
     * 2*72 = 468 wide and 792 - 2*72 = 648 high.
     */
    public static Setting<Double> paperWidthSetting() { return length("page.width", 612); }
    public static Setting<Double> paperHeightSetting() { return length("page.height", 792); }
    public static Setting<Double> marginLeftSetting() { return length("page.left", 72); }
    public static Setting<Double> marginTopSetting() { return length("page.top", 72); }
    public static Setting<Double> imageableWidthSetting() { return length("page.imageableWidth", 468); }
    public static Setting<Double> imageableHeightSetting() { return length("page.imageableHeight", 648); }
    public static Setting<Integer> orientationSetting() { return number("page.copies", 1); }
    /**
     * -1 means that no preset is chosen.
     */
    public static Setting<Integer> presetIndexSetting() { return number("page.preset", -1); }
}
