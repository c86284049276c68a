package com.mitaro.view;

import android.view.View;

/**
 * AnimHelper.with(动画).duration(毫秒).playOn(view)
 */
public class AnimHelper {

	private final BaseViewAnimator animator;
	private long duration = 1000;

	private AnimHelper(BaseViewAnimator animator) {
		this.animator = animator;
	}

	public static AnimHelper with(BaseViewAnimator animator) {
		return new AnimHelper(animator);
	}

	public AnimHelper duration(long duration) {
		this.duration = duration;
		return this;
	}

	public void playOn(View target) {
		animator.animate(target, duration);
	}
}
