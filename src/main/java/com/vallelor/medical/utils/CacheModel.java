/*
 * Holds one public, mutable string-to-string map, created empty per instance.
 */
package com.vallelor.medical.utils;

import java.util.HashMap;

public class CacheModel {

	public HashMap<String, String> tmpResultsCache = new HashMap<String, String>();
}
