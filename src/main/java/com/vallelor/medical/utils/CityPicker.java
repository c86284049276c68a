package com.vallelor.medical.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 省市选择
 */
public class CityPicker extends LinearLayout {

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getCity_string() {
		return "";
	}
}
