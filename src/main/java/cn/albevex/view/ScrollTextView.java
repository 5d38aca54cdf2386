/*
 * Cycles through the parts of a split string one at a time: the next Runnable advances the index,
 * slides the new text up from below over 500 ms and reposts itself after stopTime. Posting happens
 * only with more than one part, and is removed before each restart and on detach so only one chain
 * runs.
 */
package cn.albevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 滚动标题：setScrollText 的文字以 "k#" 分隔，每条停留 stopTime 毫秒后向上滚出，换下一条
 */
public class ScrollTextView extends TextView {

	private String[] texts = new String[0];
	private int index = 0;
	private int stopTime = 3000;

	private Runnable next = new Runnable() {
		public void run() {
			index = (index + 1) % texts.length;
			setText(texts[index]);
			TranslateAnimation anim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
			anim.setDuration(500);
			startAnimation(anim);
			postDelayed(this, stopTime);
		}
	};

	public ScrollTextView(Context context) {
		super(context);
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStopTime(int stopTime) {
		this.stopTime = stopTime;
	}

	public void setScrollText(String text) {
		removeCallbacks(next);
		// A string without the separator gives one part, so nothing is scheduled.
		texts = text.split("k#");
		index = 0;
		setText(texts[0]);
		if (texts.length > 1) {
			postDelayed(next, stopTime);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		removeCallbacks(next);
		if (texts.length > 1) {
			postDelayed(next, stopTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
