package com.vallelor.medical.familycircle;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<PersonBean> {

	@Override
	public int compare(PersonBean o1, PersonBean o2) {
		boolean other1 = o1.getFirstPinYin().equals("#"), other2 = o2.getFirstPinYin().equals("#");
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		return o1.getPinYin().compareTo(o2.getPinYin());
	}
}
