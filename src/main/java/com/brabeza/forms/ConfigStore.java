/*
 * Serves string settings from a Properties file that is loaded lazily from a per-user directory.
 * getValue goes through lookup, which rejects any key outside the fixed set checked by isKnownKey.
 * On first use, lookup loads the file, first moving a file from another path into place if the
 * target is absent. It then fills any missing key from defaultFor before returning the value. All
 * state is static and shared by every caller. The string table must be initialised before the
 * fields below it, since several of their initialisers index into it.
 */
package com.brabeza.forms;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class ConfigStore {

    /**
     * Entries are referenced only by index: 0 to 54 are the accepted keys, 55 to 63 feed paths and
     * messages, and 64 to 81 are default values. Reordering or removing entries silently changes
     * which keys match and which defaults they get.
     */
    private static final String[] strings = new String[]{
            decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))};

    /**
     * Null means no lookup has happened yet; lookup creates the object once and never resets it.
     */
    private static Properties props = null;
    private static boolean loaded = false;
    /**
     * Used only by getConfigPath as the user name of the fallback file when the current user's
     * file is absent.
     */
    private static String userName = decodeString(xorChars(""));
    /**
     * Appended to the user name to form the configuration file name.
     */
    private static String configSuffix = decodeString(xorChars(""));
    public static final String fileSeparator = System.getProperty(decodeString(xorChars("")));
    /**
     * All four entries are also among the keys accepted by isKnownKey.
     */
    public static final String[] ignoredKeys = new String[]{strings[12], strings[38], strings[20],
            strings[36]};
    public static final String defaultValueOne = StringDecoder.decode(decodeString(xorChars("")));
    public static final String defaultValueTwo = StringDecoder.decode(decodeString(xorChars("")));
    public static final String defaultValueThree = StringDecoder.decode(decodeString(xorChars("")));
    /**
     * The string "0", returned by defaultFor for the key at strings[25].
     */
    public static final String defaultZero = Integer.toString(0);
    private static final Vector<ConfigListener> listeners = new Vector<>();
    private static final Map<String, Vector<ConfigListener>> listenersByName = new HashMap<>();
    public static boolean enabled;

    /**
     * Never throws: any failure in lookup, including an unknown or null key, is logged with the
     * key appended and becomes an empty string. Callers therefore cannot tell a failed lookup from
     * a setting whose value is empty.
     */
    public static String getValue(String key) {
        try {
            return lookup(key);            
        } catch (Exception e) {
            ErrorLogger
                    .log(StringDecoder.decode(strings[58]) + strings[57] + key);
        }

        return "";
    }

    private static String lookup(String key) throws Exception {
        if (!isKnownKey(key)) {
            // The message is the decoded strings[59] followed by the rejected key.
            StringBuffer buffer = new StringBuffer(StringDecoder.decode(strings[59]));
            buffer.append(key);
            throw new Exception(buffer.toString());
        }

        // props is assigned before loading, so if the load throws an IOException (for example when
        // no file exists), the error is swallowed. The empty props is kept, the load is never
        // retried, and every key then comes from defaultFor.
        if (props == null) {
            props = new Properties();
            try {
                loadProperties();
            }
            catch (IOException e) {
            }
        }
        // The default is stored in props, so later lookups of the same key skip defaultFor;
        // nothing here writes it back to the file.
        if (!props.containsKey(key))
            setDefault(key);

        return props.getProperty(key);
    }
    
    /**
     * Matching is exact and case-sensitive against strings[0] to strings[54]; a null key makes
     * equals throw, which getValue catches.
     */
    private static boolean isKnownKey(String key) {
    	return key.equals(strings[54]) || key.equals(strings[19]) || key.equals(strings[49])
                || key.equals(strings[25]) || key.equals(strings[22]) || key.equals(strings[33])
                || key.equals(strings[8]) || key.equals(strings[42]) || key.equals(strings[43])
                || key.equals(strings[6]) || key.equals(strings[28]) || key.equals(strings[5])
                || key.equals(strings[27]) || key.equals(strings[10]) || key.equals(strings[41])
                || key.equals(strings[24]) || key.equals(strings[15]) || key.equals(strings[31])
                || key.equals(strings[46]) || key.equals(strings[34]) || key.equals(strings[18])
                || key.equals(strings[48]) || key.equals(strings[12]) || key.equals(strings[38])
                || key.equals(strings[20]) || key.equals(strings[36]) || key.equals(strings[14])
                || key.equals(strings[7]) || key.equals(strings[17]) || key.equals(strings[4])
                || key.equals(strings[45]) || key.equals(strings[51]) || key.equals(strings[44])
                || key.equals(strings[16]) || key.equals(strings[40]) || key.equals(strings[26])
                || key.equals(strings[9]) || key.equals(strings[29]) || key.equals(strings[39])
                || key.equals(strings[32]) || key.equals(strings[3]) || key.equals(strings[35])
                || key.equals(strings[47]) || key.equals(strings[53]) || key.equals(strings[13])
                || key.equals(strings[37]) || key.equals(strings[21]) || key.equals(strings[23])
                || key.equals(strings[50]) || key.equals(strings[1]) || key.equals(strings[11])
                || key.equals(strings[0]) || key.equals(strings[30]) || key.equals(strings[52])
                || key.equals(strings[2]);
	}

	/**
	 * The first matching test wins. Any key not tested, even one accepted by isKnownKey, falls
	 * through to "". Several keys share a default: strings[16], [26] and [29] all return
	 * strings[78], while strings[33] returns strings[72] passed through DateFormats2.format rather
	 * than strings[72] itself.
	 */
	public static String defaultFor(String key) {
        if (key.equals(strings[22]) || key.equals(strings[27]))
            return "";
        if (key.equals(strings[21]))
            return strings[74];
        if (key.equals(strings[0]))
            return "";
        if (key.equals(strings[25]))
            return defaultZero;
        if (key.equals(strings[8]))
            return strings[72];
        if (key.equals(strings[33]))
            return DateFormats2.format(strings[72]);
        if (key.equals(strings[10]) || key.equals(strings[46])
                || key.equals(strings[30]) || key.equals(strings[52]))
            return "";
        if (key.equals(strings[41]))
            return strings[70];
        if (key.equals(strings[31]))
            return defaultValueTwo;
        if (key.equals(strings[18]))
            return defaultValueThree;
        if (key.equals(strings[24]) || key.equals(strings[15]))
            return "";
        if (key.equals(strings[48]))
            return defaultValueOne;
        if (key.equals(strings[16]))
            return strings[78];
        if (key.equals(strings[40]))
            return strings[75];
        if (key.equals(strings[26]))
            return strings[78];
        if (key.equals(strings[9]))
            return strings[75];
        if (key.equals(strings[29]))
            return strings[78];
        if (key.equals(strings[39]))
            return strings[75];
        if (key.equals(strings[14]))
            return strings[77];
        if (key.equals(strings[7]))
            return strings[80];
        if (key.equals(strings[17]))
            return strings[67];
        if (key.equals(strings[4]))
            return strings[67];
        if (key.equals(strings[45]))
            return strings[81];
        if (key.equals(strings[51]))
            return strings[71];
        if (key.equals(strings[44]))
            return "";
        if (key.equals(strings[32]))
            return strings[65];
        if (key.equals(strings[3]))
            return strings[73];
        if (key.equals(strings[35]))
            return strings[69];
        if (key.equals(strings[47]))
            return strings[76];
        if (key.equals(strings[53]))
            return strings[68];
        if (key.equals(strings[13]))
            return strings[66];
        if (key.equals(strings[34]))
            return "";
        if (key.equals(strings[37]))
            return "";
        if (key.equals(strings[50]))
            return strings[79];
        if (key.equals(strings[2]))
            return strings[64];
        return "";
    }
	
    /**
     * Requires props to be non-null; its only caller here is lookup, after props is created.
     */
    static void setDefault(String key) {
        props.setProperty(key, defaultFor(key));
    }

    private static void loadProperties() throws IOException {
        // This returns "" when neither the user's file nor the fallback exists. The stream below
        // then fails with an IOException, which lookup swallows.
        String cfgPath = getConfigPath(true);
        File file = new File(cfgPath);
        if (!file.exists()) {
            // If the file at strings[60] exists, it is renamed to the configuration path so the
            // load below reads it; the rename's result is not checked.
            File oldFile = new File(strings[60]);
            if (oldFile.exists())
                oldFile.renameTo(file);
        }
        // Try-with-resources closes the stream even when load throws.
        try (FileInputStream in = new FileInputStream(cfgPath)) {
            props.load(in);
        }
    }

    /**
     * Drops only the ASCII space character, so "a b c" becomes "abc" while tabs and other
     * whitespace stay.
     */
    private static String stripSpaces(String name) {
        StringBuffer sb = new StringBuffer();
        int n = name.length();
        char ch;
        for (int i = 0; i < n; ++i) {
            ch = name.charAt(i);
            if (ch != ' ') {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
    
    /**
     * The path is the directory from getConfigDir, or strings[61] plus a separator when that
     * returns "", followed by the space-stripped user name and configSuffix. With checkExists
     * false, the path is returned unchecked. With checkExists true and no file there, it returns
     * the fallback built from userName if that file exists, and "" otherwise.
     */
    public static String getConfigPath(boolean checkExists) {
        // strings[63] stays as the user name only if reading the system property throws.
        String username  = ConfigStore.strings[63];
        try {
        	username = System.getProperty(ConfigStore.strings[62]);
        }
        catch (Exception e) {
        }
        String prefix = getConfigDir();
        String uniquePrefix = ConfigStore.strings[61] + ConfigStore.fileSeparator;
        String suffix = stripSpaces(username) + configSuffix;
        if (prefix.equals("")) prefix = uniquePrefix;
        String path = prefix + suffix;
        File file = new File(path);
        if (checkExists && !file.exists()) {
            // fall back to the file of the default user name
            String fallback = uniquePrefix + userName + configSuffix;
        	if (! new File(fallback).exists())
        		return "";
        	return fallback;
        }
        return path;
    }
    
    public static String getConfigDir() {
        // The directory is strings[56] inside the directory named by the system property
        // strings[55], with a trailing separator. mkdir creates only that last level, so if it
        // cannot be made the method returns "", which getConfigPath treats as a signal to use its
        // fallback prefix.
        String prefix = System.getProperty(strings[55]) + fileSeparator + strings[56] + fileSeparator;
        File file = new File(prefix);
        if (!file.exists()) {
            if (file.mkdir())
                return prefix;
            else 
                return "";
        }
        else
            return prefix;
    }

    /**
     * Only a one-character string is changed, XORed with 2 before decodeString runs; for example,
     * 'a' (97) becomes 99, 'c'. Empty and longer strings pass through unchanged.
     */
    private static char[] xorChars(String toXor) {
        char[] buf = toXor.toCharArray();
        if (buf.length == 1) {
            buf[0] ^= 2;
        }
        return buf;
    }

    // XORs every character with a repeating five-value key
    private static String decodeString(char[] buf) {
        // Mutates the given array in place; the key depends on the position mod 5, so position 8
        // gives 8 % 5 = 3 and key 43.
        for (int pos = 0; pos < buf.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 2;
                    break;
            }
            buf[pos] = (char) (buf[pos] ^ key);
        }
        // Interning makes equal decoded results share one instance.
        return new String(buf).intern();
    }

}
