// Stand-in for ShareSDK (not served by any registry): no platforms to set up; sharing goes through Android.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
