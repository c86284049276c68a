// Stand-in for the UMeng analytics SDK (not served by any registry): records page sessions locally.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

	/** Pages resumed and not yet paused, by class name. */
	public static final List<String> OPEN = new ArrayList<String>();

	public static synchronized void onResume(Context context) {
		OPEN.add(context.getClass().getName());
	}

	public static synchronized void onPause(Context context) {
		OPEN.remove(context.getClass().getName());
	}
}
