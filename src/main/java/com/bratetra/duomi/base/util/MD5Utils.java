/*
 * Hashes a string with MD5 and returns the digest as lowercase hex.
 */
package com.bratetra.duomi.base.util;

import java.security.MessageDigest;

public class MD5Utils {
	public static String digest(String string) {
		try {
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so for non-ASCII text the hash depends
			// on that charset.
			byte[] md5Bytes = algorithm.digest(string.getBytes());
			StringBuilder hexValue = new StringBuilder();
			for (byte md5Byte : md5Bytes) {
				// Masking widens the signed byte to 0..255: byte -1 becomes 255 and prints ff,
				// while byte 10 prints a and is padded to 0a, giving 32 characters in all.
				int val = md5Byte & 0xff;
				String hex = Integer.toHexString(val);
				if (hex.length() < 2) {
					hexValue.append("0");
				}
				hexValue.append(hex);
			}
			return hexValue.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure, including a null input, ends here with an empty string.
		return "";
	}

}
