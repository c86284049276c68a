/*
 * Inflates two NumberPickers and fills them from a string array parsed once in the constructor
 * into parallel province and city arrays. The province picker's listener refills the city picker,
 * and getCity_string reads both current values.
 */
package com.vallelor.medical.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.mitaro.medical.R;

/**
 * 省市选择：左边选省，右边选该省的市（数据在 R.array.city_list，每项 "省:市,市,…"）
 */
public class CityPicker extends LinearLayout {

	private final String[] provinces;
	private final String[][] cities;
	private final NumberPicker province;
	private final NumberPicker city;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.city_picker, this);
		String[] rows = getResources().getStringArray(R.array.city_list);
		provinces = new String[rows.length];
		cities = new String[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			// E.g. "广东省:广州市,深圳市" gives the province "广东省" and the cities {"广州市", "深圳市"}.
			String[] p = rows[i].split(":");
			provinces[i] = p[0];
			cities[i] = p[1].split(",");
		}
		province = (NumberPicker) findViewById(R.id.province);
		city = (NumberPicker) findViewById(R.id.city);
		province.setMinValue(0);
		province.setMaxValue(provinces.length - 1);
		province.setDisplayedValues(provinces);
		province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				showCities(newVal);
			}
		});
		// The picker starts on the first province, so its cities have to be filled by hand here,
		// because the listener only fires on a change.
		showCities(0);
	}

	/** 换省后列出该省的市 */
	private void showCities(int p) {
		// The old labels are cleared and the value is set back to the first city before the range
		// changes, so the old province's list and index never have to fit the new one.
		city.setDisplayedValues(null);
		city.setValue(0);
		city.setMaxValue(cities[p].length - 1);
		city.setDisplayedValues(cities[p]);
	}

	/** 选中的省市，如 "广东省广州市" */
	public String getCity_string() {
		// Joined with no separator between the province and the city.
		return provinces[province.getValue()] + cities[province.getValue()][city.getValue()];
	}
}
