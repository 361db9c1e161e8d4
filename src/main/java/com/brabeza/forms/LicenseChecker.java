/*
 * Parses and checks dot-separated license keys of the form first.second.third.fourth.number, and
 * writes a key to a file in the site configuration directory. The trailing number packs a type in
 * its last two decimal digits and feature flags in the rest divided by 100; the type decides
 * trial, lifetime, active and file validity. checkFeature verifies that the reversed-hex second
 * part equals the character sums of the first, third and fourth parts plus the trailing number,
 * then tests a flag bit. The expiry date is the reversed-hex fourth part minus the first part's
 * character sum, in seconds. Embedded strings are XOR-decoded once in the static initializer,
 * before any method uses them.
 */
package com.brabeza.forms;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Date;

public class LicenseChecker {
	public static boolean stopEarly = false;	// when set, checksum stops after the first character
	private static ArrayList<String> registry = null;
	/**
	 * Decoded once at class load: index 0 is compared by isTampered, 1 is printed when writing
	 * fails, 2 is the license file name and 3 is the single blacklisted key.
	 */
	private static final String[] strings;
	static {
		String[] strings_xor = new String[4];
		strings_xor[0] = "".intern();
		strings_xor[1] = "".intern();
		strings_xor[2] = "".intern();
		strings_xor[3] = "".intern();
		for (int i = 0; i < strings_xor.length; i++)
			strings_xor[i] = decodeString(strings_xor[i]);
		strings = strings_xor;
		registry = new ArrayList<String>();
	}	

	public static void writeLicense(String lic) {
		SiteConfig ustDir = new SiteConfig(AppContext.getConfigRoot(), AppContext.getConfigName());
		// The file sits directly inside the configuration directory, and FileWriter overwrites any
		// existing file there.
		String fileName = ustDir.getDirectory() + File.separator + strings[2];
		try {
			FileWriter fw = new FileWriter(fileName);
			fw.write(lic);
			fw.close();
		} catch (Exception ex) {
			// A write failure is reported on standard output only, and the caller gets no signal.
			System.out.println(strings[1]);
		}
	}
	
	
	public static boolean fileExists(String fileName) {
		try {
			// Opening succeeds only for an existing, readable file, and only FileNotFoundException
			// counts as absent.
			new FileReader(fileName);
		} catch (FileNotFoundException ex) {
			return false;
		}
		return true;
	}
	
	public static String readLicenseText(String fileName) {
		final int max = 256;
		char[] buf = new char[max];		
		int read = -1;
		try {
			FileReader fr = new FileReader(fileName);
			// One read call fills at most 256 characters, and anything beyond that is not read.
			read = fr.read(buf);
		} catch (Exception ex) {
		 	// Any open or read failure yields an empty string, which isValidLicenseFile treats as
		 	// invalid.
		 	return "";
		}
		if (read < 0)
			return "";  // empty file
		return (new String(buf, 0, read)).trim();
	}

	public static boolean hasNoExpiry(String licText) {
		// A decoded timestamp of zero, meaning the fourth part decodes to exactly the first part's
		// checksum, marks a key without expiry.
		long d = (getExpiryDate(licText)).getTime();
		if (d == 0)
			return true;
		else
			return false;
	}

	public static boolean isExpired(String licText) {
		int type = getType(licText);
		// Types 4 and 5 never expire, whatever date they carry.
		if (type == 4 || type == 5)
			return false;
		Date date = getExpiryDate(licText);
		Date curDate = new Date();
		if (hasNoExpiry(licText))
			return false;
		else if (date.before(curDate))	
			return true;
		return false;
	}

	public static boolean isTampered(String licText) {
		Date date = getExpiryDate(licText);
		Date curDate = new Date();
		// Keys without expiry, or whose date is still ahead, are never flagged; only past dates
		// are compared against the embedded encoded value.
		if (date.getTime() == 0 || date.after(curDate))
			return false;
		return !(DateEncoder.encode(date).equals(strings[0]));
	}

	public static boolean isValidLicenseFile(String fileName) {
		if (!fileExists(fileName))
			return false;
		String text = readLicenseText(fileName);
		if (text.length() > 0) {
			switch (getType(text)) {
				// Types 1, 4 and 5 count as valid. Any other type does not, including 0 from an
				// unparsable trailing number.
				case 1: case 4: case 5: return true;
			}
		}
		return false;
	}

	public static boolean isTrial(String licText) {
		int type = getType(licText);
		if (type == 1 || type == 4) 
			return true;
		else
			return false;
	}

	public static boolean isLifetime(String licText) {
		int type = getType(licText);
		if (type == 5) 
			return true;
		else
			return false;
	}

	// Warning: doesn't check if any flags are set!
	public static boolean isActive(String licText) {
		int type = getType(licText);
		switch (type) {
			// Types 0 and 2 are inactive, and every other type counts as active, including unknown
			// or negative ones.
			case 0: case 2: return false;
			default: return true;
		}
	}

	public static boolean checkFeature(String licText, int featureNum) {
		if (isBlacklisted(licText))
			return false;
		if (!hasValidFormat(licText))
			return false;
		String first = getFirstPart(licText);
		String second = getSecondPart(licText);
		String third = getThirdPart(licText);
		String fourth = getFourthPart(licText);
		int n = getLastNumber(licText);
		int csum;
		StringBuffer hex = new StringBuffer(second);
		hex.reverse();
		try {
			// The second part is stored with its hex digits reversed, so "38" becomes "83", which
			// parses to 131.
			csum = Integer.parseInt(hex.toString(), 16);
		} catch (Exception ex) {
			return false;
		}
		// Each part contributes the sum of its character codes, so "AB" gives 65 + 66 = 131. Any
		// mismatch rejects the key before the flags are read.
		if (csum != checksum(first) + checksum(third) + checksum(fourth) + n)
			return false;
		// Feature 0 is also granted when flag bit 2 is set; for example, trailing number 401 gives
		// flags 4.
		if (featureNum == 0 && hasFlag(licText, 2)) 
			return true;
		return hasFlag(licText, featureNum);				
	}	

	private static boolean hasFlag(String licText, int i) {
		// Feature i is bit i of getFlags, so trailing number 304 has flags 3 and enables features
		// 0 and 1.
		if ((getFlags(licText) & (1 << i)) == 0)
			return false;
		else 
			return true;
	}

	public static Date getExpiryDate(String licText) {
		int csum0 = checksum(getFirstPart(licText));
		String third = getFourthPart(licText);
		// Uses the fourth part. With a first-part checksum of 131 and fourth part "0a" (reversed
		// "a0" = 160), the timestamp is 29 seconds.
		long timeStamp = decodeTimestamp(csum0, third);
		// Seconds are scaled to milliseconds for Date.
		return new Date(timeStamp * 1000L);
	}

	// Note: this only checks the format of the license key (five non-empty parts separated by dots),
	//       not its checksum; see checkFeature.
	static boolean hasValidFormat(String licText) {
		if (licText == null) 			
			return false;
		int i = licText.indexOf('.');
		if (i <= 0) 
			return false;  // first part must be at least one character
		int j = licText.indexOf('.', i + 1);
		if (j < 0 || j == i + 1) 
			return false;  // second part must be at least one character
		int k = licText.indexOf('.', j + 1);
		if (k < 0 || k == j + 1) 
			return false;  // third part must be at least one character
		// A fifth part is not checked here; if it is empty, getLastNumber returns 0.
		int ell = licText.indexOf('.', k + 1);
		if (ell < 0 || ell == k + 1) 
			return false;  // fourth part must be at least one character
		return true;		
	}

	static String getFirstPart(String licText) {
		if (hasValidFormat(licText))
			return (licText).substring(0, licText.indexOf('.'));
		else
			return "";
	}

	static String getSecondPart(String licText) {
		if (hasValidFormat(licText)) {
			int i = licText.indexOf('.');
			return (licText).substring(i + 1, licText.indexOf('.', i + 1));
		} else {
			return "";
		}
	}

	static String getThirdPart(String licText) {
		if (hasValidFormat(licText)) {
			int i = licText.indexOf('.', (licText).indexOf('.') + 1);
			return (licText).substring(i + 1, licText.indexOf('.', i + 1));
		} else {
			return "";
		}
	}

	static String getFourthPart(String licText) {
		if (hasValidFormat(licText)) {
			int m = licText.indexOf('.', (licText).indexOf('.', 
					(licText).indexOf('.') + 1) + 1);
			// The fourth part runs to the last dot, so any extra dots after the fourth one stay
			// inside it.
			return (licText).substring(m + 1, licText.lastIndexOf('.'));
		} else {
			return "";
		}
	}

	static int getLastNumber(String licText) {
		if (hasValidFormat(licText)) {
			String s = (licText).substring(licText.lastIndexOf('.') + 1);
			try { 
				return Integer.parseInt(s); 
			} catch (NumberFormatException ex) {
				// A non-numeric trailing part becomes 0, which getType maps to the inactive type
				// 0.
				return 0; 
			} 			
		} else 
			return 0;
	}

	static int getType(String licText) {
		// Takes the last two decimal digits, so 304 gives type 4.
		return (getLastNumber(licText)) % 100;
	}

	static int getFlags(String licText) {
		// Subtracting the type first makes the division exact, so (304 - 4) / 100 = 3.
		int flags = (getLastNumber(licText) - getType(licText)) / 100;
		if (flags == 0) 
			flags = 1;  // no flags given: only bit 0 is set
		return flags;
	}

	static long decodeTimestamp(int csum0, String hexz) {
		StringBuffer hex = new StringBuffer(hexz);
		hex.reverse();
		// Long.parseLong throws NumberFormatException for an empty or non-hex part, and that
		// exception reaches callers of getExpiryDate.
		return Long.parseLong(hex.toString(), 16) - csum0;
	}
	
	static int checksum(String s) {
    	// Read once, so the flag stays fixed for the whole loop; when set, only the first
    	// character's code is returned.
    	boolean quit = stopEarly;
		int sum = 0;
	    for (char c : s.toCharArray()) {
	   		sum += c;
	   		if (quit)
	   			return sum;
	    }
	    return sum;
	}
		
	private static boolean isBlacklisted(String licText) {
		// A key is rejected only when the whole key text exactly matches the single embedded
		// entry.
		ArrayList<String> blacklist = new ArrayList<String>();
		blacklist.add(strings[3]);
		if (licText != null && blacklist.contains(licText))
			return true;
		return false;
	}	

	// XOR-decodes an embedded string with a repeating five-value key
	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 44; break;
				case 1: key = 18; break;
				case 2: key = 85; break;
				case 3: key = 19; break;
				default: key = 43; break;
			}
			// XOR with the same key sequence is its own inverse, so each character's key depends
			// only on its position modulo 5.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
