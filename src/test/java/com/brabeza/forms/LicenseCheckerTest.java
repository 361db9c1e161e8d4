/*
 * Tests the licence checker with keys built here: five dot-separated parts, the last being the
 * flags times 100 plus a type. Keys whose expiry lies before or after the current second exercise
 * the expiry checks. A temporary file carries a key to the file check. The last test checks that
 * starting without a licence leaves the trial active.
 */
package com.brabeza.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class LicenseCheckerTest {
    /**
     * The current time in whole seconds, the unit the key's expiry uses, so NOW minus 1000 lies in
     * the past and NOW plus 1000 in the future.
     */
    private static final long NOW = System.currentTimeMillis() / 1000L;

    private static String reversedHex(long value) {
        return new StringBuilder(Long.toHexString(value)).reverse().toString();
    }

    /** A key in the checker's form, five parts with an expiry in seconds and flags*100+type, whose checksum part is wrong. */
    private static String key(long expiry, int flags, int type) {
        String first = "SPV";
        return first + ".0.user." + reversedHex(expiry + LicenseChecker.checksum(first)) + "." + (flags * 100 + type);
    }

    @Test
    public void aKeyNeedsFivePartsAndItsChecksum() {
        assertFalse(LicenseChecker.hasValidFormat("a.b.c"));
        assertFalse(LicenseChecker.hasValidFormat("a..c.d.e"));
        // A well-formed key with a wrong checksum part is refused, as are keys of the wrong shape
        // and the empty string.
        assertFalse(LicenseChecker.checkFeature(key(NOW + 1000, 1, 2), 0));
        assertFalse(LicenseChecker.checkFeature(key(NOW + 1000, 1, 2).replace(".0.", ".z."), 0));
        assertFalse(LicenseChecker.checkFeature("a.b.c", 0));
        assertFalse(LicenseChecker.checkFeature("", 0));
    }

    @Test
    public void expiryTrialLifetimeAndTamper() {
        assertTrue(LicenseChecker.isExpired(key(NOW - 1000, 1, 2)));
        assertFalse(LicenseChecker.isExpired(key(NOW + 1000, 1, 2)));
        // With type 5, a past expiry does not count as expired, which agrees with isLifetime
        // returning true for that type below.
        assertFalse(LicenseChecker.isExpired(key(NOW - 1000, 1, 5)));
        assertTrue(LicenseChecker.hasNoExpiry(key(0, 1, 2)));
        // The expiry comes back as a Date in milliseconds, that is, the key's seconds times 1000.
        assertEquals((NOW + 1000) * 1000L, LicenseChecker.getExpiryDate(key(NOW + 1000, 1, 2)).getTime());
        assertTrue(LicenseChecker.isTrial(key(0, 1, 4)));
        assertFalse(LicenseChecker.isTrial(key(0, 1, 5)));
        assertTrue(LicenseChecker.isLifetime(key(0, 1, 5)));
        assertTrue(LicenseChecker.isTampered(key(NOW - 1000, 1, 2)));
        assertFalse(LicenseChecker.isTampered(key(NOW + 1000, 1, 2)));
    }

    @Test
    public void aLicenceFileOfAnotherTypeEmptyOrMissingIsRefused() throws Exception {
        File file = File.createTempFile("licence", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), key(0, 1, 2).getBytes());
        // A key of type 2 in the file is refused, and so are an empty file and a path that does
        // not exist.
        assertFalse(LicenseChecker.isValidLicenseFile(file.getPath()));
        Files.write(file.toPath(), new byte[0]);
        assertFalse(LicenseChecker.isValidLicenseFile(file.getPath()));
        assertFalse(LicenseChecker.isValidLicenseFile(file.getPath() + ".missing"));
    }

    @Test
    public void withoutALicenceTheProgramIsATrial() {
        SPVFrame.checkLicence(false);
        assertTrue(TrialCheck.isActive());
    }
}
