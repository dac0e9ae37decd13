/*
 * Hashes the UTF-8 bytes of a string with MD5 and renders the 16-byte digest as 32 lower-case hex
 * digits, returning "" if the digest cannot be computed.
 */
package com.util;

import java.security.MessageDigest;

/**
 * MD5 of a string as 32 lower-case hex digits.
 */
public final class Hasher {
	public static String hash(String text) {
		try {
			// String.valueOf turns a null text into the four letters "null", which are then
			// hashed.
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// High nibble first, so byte 0xA5 becomes "a5"; masking with 0xF drops the sign
				// bits that >> copies in for negative bytes.
				sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
