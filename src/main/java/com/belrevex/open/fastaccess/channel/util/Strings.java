/*
 * Null-or-empty check; a string of only spaces counts as non-empty.
 */
package com.belrevex.open.fastaccess.channel.util;

public class Strings {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

}
