/*
 * Builds, when the class loads, a table from integer format codes taken from FormatInfo to
 * FormatEntry objects, each holding a primary and an alternate pattern string. Every pattern is
 * put together from literal fragments that go through prepare and then decode, and the multi-part
 * ones are joined by a separator read from ConfigStore. Static initializers run in textual order,
 * so the key array, the cache and the separator must be set before the pattern blocks, and the
 * cache fill must come after every pattern. format then looks up the entry for the default code
 * and hands its argument to it.
 */
package com.brabeza.forms;

import java.util.HashMap;

import com.brabeza.FormatInfo;

public class DateFormats2 {
    /**
     * Five-entry key for decode. It must stay declared above separator, because separator's
     * initializer already calls decode, and if the array came later it would still be null then,
     * throwing NullPointerException during class loading.
     */
    private static final int[] magicChars1 = {0x7, 0x4b, 0x74, 0x3c, 0xd};

    /**
     * Maps each format code to its entry. It is filled once in the last static block and
     * afterwards only read, by format. A later put with an equal code replaces the earlier entry.
     */
    private static HashMap<Integer, FormatEntry> formatCache = new HashMap<Integer, FormatEntry>();

    /**
     * Read from ConfigStore with a decoded key and placed between the fragments of the multi-part
     * patterns below, so those patterns follow whatever this setting holds.
     */
    private static final String separator = ConfigStore.getValue(decode(prepare("")));

    public static final int codeDdMmYyHhMm = FormatInfo.DD_MM_YY_HH_MM.getValue();
    public static String patternDdMmYyHhMm;

    static {
        // Three fragments joined by two copies of the separator. The alternate form below is built
        // the same way from its own fragments.
        patternDdMmYyHhMm = decode(prepare("")) + separator + decode(prepare("")) + separator + decode(prepare(""));
    }

    public static String altDdMmYyHhMm;

    static {
        altDdMmYyHhMm = decode(prepare("")) + separator + decode(prepare("")) + separator + decode(prepare(""));
    }

    public static final int codeDdMmYy = FormatInfo.DD_MM_YY.getValue();
    public static String patternDdMmYy;

    static {
        patternDdMmYy = decode(prepare("")) + separator + decode(prepare("")) + separator + decode(prepare(""));
    }

    public static String altDdMmYy;

    static {
        altDdMmYy = decode(prepare("")) + separator + decode(prepare("")) + separator + decode(prepare(""));
    }

    public static final int codeDdMmmmmYyyyyHhMm = FormatInfo.DD_MMMMM_YYYY_HH_MM.getValue();
    public static String patternDdMmmmmYyyyyHhMm;

    static {
        // Single-fragment patterns like this one use no separator, so the configured value has no
        // effect on them.
        patternDdMmmmmYyyyyHhMm = decode(prepare(""));
    }

    public static String altDdMmmmmYyyyyHhMm;

    static {
        altDdMmmmmYyyyyHhMm = decode(prepare(""));
    }

    public static final int codeDdMmmmmYyyy = FormatInfo.DD_MMMMM_YYYY.getValue();
    public static String patternDdMmmmmYyyy;

    static {
        patternDdMmmmmYyyy = decode(prepare(""));
    }

    public static String altDdMmmmmYyyy;

    static {
        altDdMmmmmYyyy = decode(prepare(""));
    }

    public static final int codeDdMmmHhMm = FormatInfo.DD_MMM_HH_MM.getValue();
    public static String patternDdMmmHhMm;

    static {
        patternDdMmmHhMm = decode(prepare(""));
    }

    public static String altDdMmmHhMm;

    static {
        altDdMmmHhMm = decode(prepare(""));
    }

    public static final int codeDdMmmYy = FormatInfo.DD_MMM_YY.getValue();
    public static String patternDdMmmYy;

    static {
        patternDdMmmYy = decode(prepare(""));
    }

    public static String altDdMmmYy;

    static {
        altDdMmmYy = decode(prepare(""));
    }

    public static final int codeDdMmmmm = FormatInfo.DD_MMMMM.getValue();
    public static String patternDdMmmmm;

    static {
        patternDdMmmmm = decode(prepare(""));
    }

    public static String altDdMmmmm;

    static {
        altDdMmmmm = decode(prepare(""));
    }

    public static final int codeDdMmm = FormatInfo.DD_MMM.getValue();
    public static String patternDdMmm;

    static {
        patternDdMmm = decode(prepare(""));
    }

    public static String altDdMmm;

    static {
        altDdMmm = decode(prepare(""));
    }

    public static final int codeEeeDdMmYyHhMm = FormatInfo.EEE_DD_MM_YY_HH_MM.getValue();
    public static String patternEeeDdMmYyHhMm;

    static {
        patternEeeDdMmYyHhMm = decode(prepare("")) + separator + decode(prepare("")) + separator + decode(prepare(""));
    }

    public static String altEeeDdMmYyHhMm;

    static {
        altEeeDdMmYyHhMm = decode(prepare("")) + separator + decode(prepare("")) + separator + decode(prepare(""));
    }

    public static final int codeEeeDdMmYy = FormatInfo.EEE_DD_MM_YY.getValue();
    public static String patternEeeDdMmYy;

    static {
        patternEeeDdMmYy = decode(prepare("")) + separator + decode(prepare("")) + separator + decode(prepare(""));
    }

    public static String altEeeDdMmYy;

    static {
        altEeeDdMmYy = decode(prepare("")) + separator + decode(prepare("")) + separator + decode(prepare(""));
    }

    public static final int codeEeeDdMmmYy = FormatInfo.EEE_DD_MMM_YY.getValue();
    public static String patternEeeDdMmmYy;

    static {
        patternEeeDdMmmYy = decode(prepare(""));
    }

    public static String altEeeDdMmmYy;

    static {
        altEeeDdMmmYy = decode(prepare(""));
    }

    public static final int codeEeeHhMm = FormatInfo.EEE_HH_MM.getValue();
    /**
     * Like codeDd, codeHhMm, codeEeeDd and codeYyyyMmDd, this code has no alternate field, so its
     * cache entry gets the primary pattern in both pattern slots.
     */
    public static String patternEeeHhMm;

    static {
        patternEeeHhMm = decode(prepare(""));
    }

    public static final int codeDdMm = FormatInfo.DD_MM.getValue();
    public static String patternDdMm;

    static {
        patternDdMm = decode(prepare("")) + separator + decode(prepare(""));
    }

    public static String altDdMm;

    static {
        altDdMm = decode(prepare("")) + separator + decode(prepare(""));
    }

    public static final int codeDd = FormatInfo.DD.getValue();
    public static String patternDd;

    static {
        patternDd = decode(prepare(""));
    }

    public static final int codeHhMm = FormatInfo.HH_MM.getValue();
    public static String patternHhMm;

    static {
        patternHhMm = decode(prepare(""));
    }

    public static final int codeEeeDdMmm = FormatInfo.EEE_DD_MMM.getValue();
    public static String patternEeeDdMmm;

    static {
        patternEeeDdMmm = decode(prepare(""));
    }

    public static String altEeeDdMmm;

    static {
        altEeeDdMmm = decode(prepare(""));
    }

    public static final int codeEeeDdMm = FormatInfo.EEE_DD_MM.getValue();
    public static String patternEeeDdMm;

    static {
        patternEeeDdMm = decode(prepare("")) + separator + decode(prepare(""));
    }

    public static String altEeeDdMm;

    static {
        altEeeDdMm = decode(prepare("")) + separator + decode(prepare(""));
    }

    public static final int codeEeeDd = FormatInfo.EEE_DD.getValue();
    public static String patternEeeDd;

    static {
        patternEeeDd = decode(prepare(""));
    }

    public static final int codeDdMmYyyy = FormatInfo.DD_MM_YYYY.getValue();
    public static String patternDdMmYyyy;

    static {
        patternDdMmYyyy = decode(prepare("")) + separator + decode(prepare("")) + separator + decode(prepare(""));
    }

    public static String altDdMmYyyy;

    static {
        altDdMmYyyy = decode(prepare("")) + separator + decode(prepare("")) + separator + decode(prepare(""));
    }

    public static final int codeYyyyMmDd = FormatInfo.YYYY_MM_DD.getValue();
    public static String patternYyyyMmDd;

    static {
        patternYyyyMmDd = decode(prepare("")) + separator + decode(prepare("")) + separator + decode(prepare(""));
    }

    /**
     * format uses only this code. The entry put for it is never removed, so the lookup in format
     * never returns null.
     */
    private static final int defaultFormat = codeDdMmYy;

    static {
        // Fills the cache after every pattern field is set. Each FormatEntry receives the String
        // references the fields hold at this moment, so reassigning a public pattern field later
        // does not change what the cached entry was given.
        formatCache.put(DateFormats2.codeDdMmYyHhMm, new FormatEntry(DateFormats2.patternDdMmYyHhMm, DateFormats2.altDdMmYyHhMm, DateFormats2.codeDdMmYyHhMm));
        formatCache.put(DateFormats2.codeDdMmYy, new FormatEntry(DateFormats2.patternDdMmYy, DateFormats2.altDdMmYy, DateFormats2.codeDdMmYy));
        formatCache.put(DateFormats2.codeDdMmmmmYyyyyHhMm, new FormatEntry(DateFormats2.patternDdMmmmmYyyyyHhMm, DateFormats2.altDdMmmmmYyyyyHhMm, DateFormats2.codeDdMmmmmYyyyyHhMm));
        formatCache.put(DateFormats2.codeDdMmmmmYyyy, new FormatEntry(DateFormats2.patternDdMmmmmYyyy, DateFormats2.altDdMmmmmYyyy, DateFormats2.codeDdMmmmmYyyy));
        formatCache.put(DateFormats2.codeDdMmmHhMm, new FormatEntry(DateFormats2.patternDdMmmHhMm, DateFormats2.altDdMmmHhMm, DateFormats2.codeDdMmmHhMm));
        formatCache.put(DateFormats2.codeDdMmmYy, new FormatEntry(DateFormats2.patternDdMmmYy, DateFormats2.altDdMmmYy, DateFormats2.codeDdMmmYy));
        formatCache.put(DateFormats2.codeDdMmmmm, new FormatEntry(DateFormats2.patternDdMmmmm, DateFormats2.altDdMmmmm, DateFormats2.codeDdMmmmm));
        formatCache.put(DateFormats2.codeDdMmm, new FormatEntry(DateFormats2.patternDdMmm, DateFormats2.altDdMmm, DateFormats2.codeDdMmm));
        formatCache.put(DateFormats2.codeEeeDdMmYyHhMm, new FormatEntry(DateFormats2.patternEeeDdMmYyHhMm, DateFormats2.altEeeDdMmYyHhMm, DateFormats2.codeEeeDdMmYyHhMm));
        formatCache.put(DateFormats2.codeEeeDdMmYy, new FormatEntry(DateFormats2.patternEeeDdMmYy, DateFormats2.altEeeDdMmYy, DateFormats2.codeEeeDdMmYy));
        formatCache.put(DateFormats2.codeEeeDdMmmYy, new FormatEntry(DateFormats2.patternEeeDdMmmYy, DateFormats2.altEeeDdMmmYy, DateFormats2.codeEeeDdMmmYy));
        // No alternate exists for this code, so the primary pattern fills both slots.
        formatCache.put(DateFormats2.codeEeeHhMm, new FormatEntry(DateFormats2.patternEeeHhMm, DateFormats2.patternEeeHhMm, DateFormats2.codeEeeHhMm));
        formatCache.put(DateFormats2.codeDdMm, new FormatEntry(DateFormats2.patternDdMm, DateFormats2.altDdMm, DateFormats2.codeDdMm));
        formatCache.put(DateFormats2.codeDd, new FormatEntry(DateFormats2.patternDd, DateFormats2.patternDd, DateFormats2.codeDd));
        formatCache.put(DateFormats2.codeHhMm, new FormatEntry(DateFormats2.patternHhMm, DateFormats2.patternHhMm, DateFormats2.codeHhMm));
        formatCache.put(DateFormats2.codeEeeDdMmm, new FormatEntry(DateFormats2.patternEeeDdMmm, DateFormats2.altEeeDdMmm, DateFormats2.codeEeeDdMmm));
        formatCache.put(DateFormats2.codeEeeDdMm, new FormatEntry(DateFormats2.patternEeeDdMm, DateFormats2.altEeeDdMm, DateFormats2.codeEeeDdMm));
        formatCache.put(DateFormats2.codeEeeDd, new FormatEntry(DateFormats2.patternEeeDd, DateFormats2.patternEeeDd, DateFormats2.codeEeeDd));
        formatCache.put(DateFormats2.codeDdMmYyyy, new FormatEntry(DateFormats2.patternDdMmYyyy, DateFormats2.altDdMmYyyy, DateFormats2.codeDdMmYyyy));
        formatCache.put(DateFormats2.codeYyyyMmDd, new FormatEntry(DateFormats2.patternYyyyMmDd, DateFormats2.patternYyyyMmDd, DateFormats2.codeYyyyMmDd));
    }

    /**
     * Formats s with the entry for the default code. The other cached codes cannot be reached
     * through this method.
     */
    static String format(String s) {
        return formatCache.get(defaultFormat).format(s);
    }

    // One-character literals carry an extra mask on their only character
    private static char[] prepare(String s) {
        // toCharArray returns a fresh array on each call, and decode then overwrites it in place,
        // so no array is decoded twice.
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            // Decode's first key entry is 0x7, so a single character ends up XORed with 0x7 ^ 0xd
            // = 0xa. Longer inputs skip this step and use the key alone.
            cs[0] ^= 0xd;
        }
        return cs;
    }

    private static String decode(char[] cs) {
        // Index i uses key entry i % 5, so in a six-character input the last character (index 5)
        // is XORed with the first entry, 0x7, again.
        for (int i = 0; i < cs.length; i++) {
            cs[i] = (char) (cs[i] ^ magicChars1[i % 5]);
        }
        // Interning makes equal decoded fragments share one String instance.
        return new String(cs).intern();
    }
}
