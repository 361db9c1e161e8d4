/*
 * Constant locales in two groups: the languages the help is written in, each with its country
 * forms, plus one marked as undocumented, and the languages whose script gets a font of its own.
 */
package com.brabeza.forms;

import java.util.Locale;

/**
 * The locales the help is written in, and those whose script needs a font of its own.
 */
class SpvLocales {
    static final Locale FIRST_DOCS_LANGUAGE = Locale.GERMAN;
    static final Locale FIRST_DOCS_LANGUAGE_VARIANT = Locale.GERMANY;
    /**
     * Locale has no constant for Swiss German, so it is built from its language and country codes.
     */
    static final Locale FIRST_DOCS_LANGUAGE_REGION = new Locale("de", "CH");
    static final Locale SECOND_DOCS_LANGUAGE = Locale.FRENCH;
    static final Locale SECOND_DOCS_LANGUAGE_VARIANT = Locale.FRANCE;
    /**
     * Locale has no constants for Spanish or Russian, so these are built from their codes as well.
     */
    static final Locale THIRD_DOCS_LANGUAGE = new Locale("es");
    static final Locale UNDOCUMENTED_LANGUAGE = Locale.ENGLISH;
    static final Locale FIRST_FONT_SCRIPT = Locale.JAPANESE;
    static final Locale FIRST_FONT_SCRIPT_VARIANT = Locale.JAPAN;
    static final Locale SECOND_FONT_SCRIPT = Locale.CHINESE;
    static final Locale SECOND_FONT_SCRIPT_VARIANT = Locale.SIMPLIFIED_CHINESE;
    static final Locale SECOND_FONT_SCRIPT_REGION = Locale.TRADITIONAL_CHINESE;
    static final Locale THIRD_FONT_SCRIPT = Locale.KOREAN;
    static final Locale THIRD_FONT_SCRIPT_VARIANT = Locale.KOREA;
    static final Locale FOURTH_FONT_SCRIPT = new Locale("ru");
    static final Locale FOURTH_FONT_SCRIPT_VARIANT = new Locale("ru", "RU");
}
