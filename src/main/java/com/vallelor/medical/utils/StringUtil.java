/*
 * Blank-text check used to refuse empty input.
 */
package com.vallelor.medical.utils;

public class StringUtil {

	/** null、空串或只有空白 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
