/*
 * Binds RehabilitationShareActivtiy's views and clicks. inject looks up seven ImageViews and one
 * TextView by id and casts each into the target field of the same name. Each of them gets a
 * listener that passes the clicked view to target.click(v). The return image gets the same
 * forwarding listener but no field. Because every listener hands over the view itself, click tells
 * the buttons apart by id.
 */
package com.vallelor.medical.healthyshare;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class RehabilitationShareActivtiy$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder,
			final com.vallelor.medical.healthyshare.RehabilitationShareActivtiy target, Object source)
	{

		View view;
		view = finder.findRequiredView(source, R.id.erke, "field 'erke' and method 'click'");
		target.erke = (ImageView) view;
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				target.click(v);
			}
		});

		view = finder.findRequiredView(source, R.id.neike, "field 'neike' and method 'click'");
		target.neike = (ImageView) view;
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				target.click(v);
			}
		});

		view = finder.findRequiredView(source, R.id.fuchanke, "field 'fuchanke' and method 'click'");
		target.fuchanke = (ImageView) view;
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				target.click(v);
			}
		});

		view = finder.findRequiredView(source, R.id.rehabilition_to_myshare, "field 'rehabilition_to_myshare' and method 'click'");
		target.rehabilition_to_myshare = (TextView) view;
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				target.click(v);
			}
		});

		view = finder.findRequiredView(source, R.id.nanke, "field 'nanke' and method 'click'");
		target.nanke = (ImageView) view;
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				target.click(v);
			}
		});

		view = finder.findRequiredView(source, R.id.zhengxingke, "field 'zhengxingke' and method 'click'");
		target.zhengxingke = (ImageView) view;
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				target.click(v);
			}
		});

		view = finder.findRequiredView(source, R.id.waike, "field 'waike' and method 'click'");
		target.waike = (ImageView) view;
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				target.click(v);
			}
		});

		view = finder.findRequiredView(source, R.id.qitake, "field 'qitake' and method 'click'");
		target.qitake = (ImageView) view;
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				target.click(v);
			}
		});

		// The return image is looked up with findRequiredView even though it has no field, so it
		// too must be present in the layout.
		view = finder.findRequiredView(source, R.id.rehabilition_share_return_button_img,
				"method 'click'");
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				target.click(v);
			}
		});
	}

	/**
	 * Clears only the eight field references; each view keeps its listener, and that listener
	 * still refers to the target.
	 */
	public static void reset(com.vallelor.medical.healthyshare.RehabilitationShareActivtiy target)
	{
		target.erke = null;
		target.neike = null;
		target.fuchanke = null;
		target.rehabilition_to_myshare = null;
		target.nanke = null;
		target.zhengxingke = null;
		target.waike = null;
		target.qitake = null;
	}
}
