package com.vallelor.medical.familycircle;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class PhoneFriendActivity$$ViewInjector
{
	public static void inject (final ButterKnife.Finder finder, final PhoneFriendActivity target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.filter_edit, "field 'mClearEditText'");
		target.mClearEditText = (ClearEditText) view;
		view = finder.findRequiredView(source, R.id.add_friend_listview, "field 'add_friend_listview'");
		target.add_friend_listview = (ListView) view;
		view = finder.findRequiredView(source, R.id.phonefriend_title, "field 'title'");
		target.title = (TextView) view;
		view = finder.findRequiredView(source, R.id.phonefriend_return_button_img, "method 'click'");
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (android.view.View p0)
			{
				target.click();
			}
		});
	}

	public static void reset (PhoneFriendActivity target)
	{
		target.mClearEditText = null;
		target.add_friend_listview = null;
		target.title = null;
	}
}
