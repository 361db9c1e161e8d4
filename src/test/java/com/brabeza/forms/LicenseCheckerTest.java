package com.brabeza.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class LicenseCheckerTest {
    private static final long NOW = System.currentTimeMillis() / 1000L;

    private static String reversedHex(long value) {
        return new StringBuilder(Long.toHexString(value)).reverse().toString();
    }

    /** A key as the checker reads it: five parts, a checksum, an expiry in seconds and flags*100+type. */
    private static String key(long expiry, int flags, int type) {
        String first = "SPV";
        String third = "user";
        String fourth = reversedHex(expiry + LicenseChecker.checksum(first));
        int last = flags * 100 + type;
        int sum = LicenseChecker.checksum(first) + LicenseChecker.checksum(third) + LicenseChecker.checksum(fourth) + last;
        return first + "." + reversedHex(sum) + "." + third + "." + fourth + "." + last;
    }

    @Test
    public void aKeyNeedsFivePartsAndItsChecksum() {
        assertFalse(LicenseChecker.hasValidFormat("a.b.c"));
        assertFalse(LicenseChecker.hasValidFormat("a..c.d.e"));
        String key = key(NOW + 1000, 1, 2);
        assertTrue(LicenseChecker.checkFeature(key, 0));
        assertFalse(LicenseChecker.checkFeature(key.replaceFirst("^SPV", "SPW"), 0));
    }

    @Test
    public void featuresFollowTheFlags() {
        assertTrue(LicenseChecker.checkFeature(key(0, 0, 2), 0));
        assertFalse(LicenseChecker.checkFeature(key(0, 0, 2), 1));
        assertTrue(LicenseChecker.checkFeature(key(0, 6, 2), 1));
        assertTrue(LicenseChecker.checkFeature(key(0, 4, 2), 0));
        assertFalse(LicenseChecker.checkFeature(key(0, 2, 2), 0));
    }

    @Test
    public void expiryTrialLifetimeAndTamper() {
        assertTrue(LicenseChecker.isExpired(key(NOW - 1000, 1, 2)));
        assertFalse(LicenseChecker.isExpired(key(NOW + 1000, 1, 2)));
        assertFalse(LicenseChecker.isExpired(key(NOW - 1000, 1, 5)));
        assertTrue(LicenseChecker.hasNoExpiry(key(0, 1, 2)));
        assertEquals((NOW + 1000) * 1000L, LicenseChecker.getExpiryDate(key(NOW + 1000, 1, 2)).getTime());
        assertTrue(LicenseChecker.isTrial(key(0, 1, 4)));
        assertFalse(LicenseChecker.isTrial(key(0, 1, 5)));
        assertTrue(LicenseChecker.isLifetime(key(0, 1, 5)));
        assertTrue(LicenseChecker.isTampered(key(NOW - 1000, 1, 2)));
        assertFalse(LicenseChecker.isTampered(key(NOW + 1000, 1, 2)));
    }

    @Test
    public void aLicenceFileIsValidForTrialAndLifetimeKeys() throws Exception {
        File file = File.createTempFile("licence", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), key(0, 1, 1).getBytes());
        assertTrue(LicenseChecker.isValidLicenseFile(file.getPath()));
        Files.write(file.toPath(), key(0, 1, 2).getBytes());
        assertFalse(LicenseChecker.isValidLicenseFile(file.getPath()));
        assertFalse(LicenseChecker.isValidLicenseFile(file.getPath() + ".missing"));
    }

    @Test
    public void withoutALicenceTheProgramIsATrial() {
        SPVFrame.checkLicence(false);
        assertTrue(TrialCheck.isActive());
    }
}
