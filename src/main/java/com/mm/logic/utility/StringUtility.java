/*
 * Turns a fixed-size, zero-terminated byte buffer into a string.
 */
package com.mm.logic.utility;

import java.nio.charset.StandardCharsets;

public class StringUtility {

    /** The text up to the first zero byte. */
    public static String byteArray2String(byte[] data) {
        int len = 0;
        // With no zero byte the whole array is used; {65, 66, 0, 67} gives "AB", decoded as UTF-8.
        while (len < data.length && data[len] != 0) {
            len++;
        }
        return new String(data, 0, len, StandardCharsets.UTF_8);
    }
}
