package com.mitaro.view;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * 一个 View 动画：子类在 prepare 里把动画放进 getAnimatorAgent()
 */
public abstract class BaseViewAnimator {

	private final AnimatorSet animatorSet = new AnimatorSet();

	protected abstract void prepare(View target);

	public AnimatorSet getAnimatorAgent() {
		return animatorSet;
	}

	public void animate(View target, long duration) {
		prepare(target);
		animatorSet.setDuration(duration);
		animatorSet.start();
	}
}
