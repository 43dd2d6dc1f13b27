/*
 * Computes uppercase hexadecimal MD5 digests. hashString converts the text to bytes, md5 computes
 * the raw 16-byte digest, and toHex turns each byte into two characters. Null or empty input
 * yields null rather than the hash of empty data.
 */
package com.belvenor.jqgamesdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	
	public static String hashString(String str) {
		// getBytes() uses the platform default charset, which is UTF-8 on Android. Hashes of
		// non-ASCII text match other systems only if they also use that charset.
		return md5Hex(str.getBytes());
	}
	
	//将字节数据转成MD5
	public static String md5Hex(byte[] bytes) {
		return toHex(md5(bytes));
	}

	//计算MD5摘要
	public static byte[] md5(byte[] bytes) {
		return digest(bytes, "MD5");
	}

	/**
	 * 用指定算法计算哈希值
	 * @param algorithm 加密算法
	 */
	private static byte[] digest(byte[] bytes, String algorithm) {
		byte[] digest = null;
		// An empty array is skipped as well, so hashString("") returns null; this null then passes
		// through toHex unchanged.
		if (bytes != null && bytes.length > 0) {
			try {
				MessageDigest m = MessageDigest.getInstance(algorithm);
				m.update(bytes);
				digest = m.digest();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return digest;
	}

	//十六进制
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
		'E', 'F' };

	//以十六进制的形式输出
	private static String toHex(byte[] bytes) {
		String hex = null;
		if (bytes != null) {
			int len = bytes.length;
			if (len > 0) {
				char[] chars = new char[len << 1];
				for (int i = 0, j = 0; i < len; i++) {
					// Example, byte 0xAB (-85): the byte widens to an int with sign extension, and
					// >>>4 then & 0x0F keeps 0xA, giving 'A'. The low nibble gives 'B', so the
					// pair is "AB".
					chars[j++] = HEX_DIGITS[(bytes[i] >>> 4) & 0x0F];
					chars[j++] = HEX_DIGITS[bytes[i] & 0x0F];
				}
				hex = new String(chars);
			}
		}
		return hex;
	}

}
