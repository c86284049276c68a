/*
 * Binds MyShareActivity's views to its fields and wires up its back button. inject looks up two
 * TextViews and the ViewPager by id and casts each into the target field named in its message. It
 * then sends clicks on the return image to target.click(). reset clears only the three fields, and
 * the click listener stays on the view.
 */
package com.vallelor.medical.healthyshare;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class MyShareActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final com.vallelor.medical.healthyshare.MyShareActivity target, Object source)
	{

		View view;
		view = finder.findRequiredView(source, R.id.myshare_tv1, "field 't1'");
		target.t1 = (TextView) view;

		view = finder.findRequiredView(source, R.id.myshareviewpage, "field 'pager'");
		target.pager = (ViewPager) view;

		view = finder.findRequiredView(source, R.id.myshare_tv2, "field 't2'");
		target.t2 = (TextView) view;

		view = finder.findRequiredView(source, R.id.healthy_myshare_return_button_img,
				"method 'click'");
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				target.click();
			}
		});
	}

	public static void reset(com.vallelor.medical.healthyshare.MyShareActivity target)
	{
		target.t1 = null;
		target.pager = null;
		target.t2 = null;

	}
}
