package com.brabeza.forms;

import java.util.Date;

/**
 * Writes a licence's expiry date as the licence file records it: its seconds in hexadecimal, reversed.
 */
class DateEncoder {
    static String encode(Date date) {
        // Milliseconds are cut to whole seconds first: 4096000 ms is 4096 s, hex 1000, written
        // 0001.
        return new StringBuilder(Long.toHexString(date.getTime() / 1000L)).reverse().toString();
    }
}
