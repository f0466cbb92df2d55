/*
 * Tells whether a whole string parses as a 32-bit int.
 */
package com.lormero.inter.util;

public class StringEx {

	/**
	 * 是否为整数字符串
	 */
	public static boolean isInt(String str) {
		if (str == null) {
			return false;
		}
		try {
			// parseInt accepts a leading sign but rejects spaces, decimals, the empty string and
			// out-of-range values such as "2147483648"; each of these returns false.
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
