// Stand-in for the Baidu map SDK initialiser (not served by any registry): nothing to set up here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
