/*
 * A vertical picker that draws the items around currentItem, fading with distance from the centre
 * row. Drags feed scrollBy, which accumulates a pixel offset and turns each whole row crossed into
 * a step through setCurrentItem, which notifies change listeners. On release a quarter of the
 * fling velocity is added, the wheel snaps to the nearest row and the offset resets; scroll
 * listeners hear a drag's start and end. In cyclic mode indexes wrap modulo the item count.
 */
package cn.albevex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或快速滑动选择一项，中间一行为当前项
 */
public class WheelView extends View {

	/**
	 * Default height in rows: onMeasure asks for five item heights.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private String label;
	private boolean cyclic = false;
	private int textColor = Color.BLACK;

	/**
	 * Row height of 40 dp in pixels, also the unit scrollBy converts offsets with.
	 */
	private int itemHeight;
	private Paint paint;
	private float lastY;
	/**
	 * Pixel drift of the rows from rest, positive downward; scrollBy leaves it under one row in
	 * magnitude.
	 */
	private int scrollingOffset;
	private boolean scrolling;
	private VelocityTracker velocityTracker;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		itemHeight = (int) (40 * density);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 超出范围时：循环模式取模，否则不变
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// The double modulo also wraps negatives: with count 12, index -1 gives 11 and index
			// 13 gives 1.
			index = ((index % count) + count) % count;
		}
		// Listeners fire only on a real change, after currentItem is updated.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	/**
	 * 第 index 项的文字（循环模式按显示取模），超出范围为 null
	 */
	public String getItemText(int index) {
		if (adapter == null) {
			return null;
		}
		int count = adapter.getItemsCount();
		return adapter.getItem(cyclic && count > 0 ? ((index % count) + count) % count : index);
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/**
	 * 文字颜色取自皮肤主题的 textColor
	 */
	public void setTheme(int theme) {
		TypedArray a = getContext().obtainStyledAttributes(theme, new int[] { android.R.attr.textColor });
		textColor = a.getColor(0, textColor);
		a.recycle();
		invalidate();
	}

	public void addOnWheelChangedListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float width = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				width = Math.max(width, paint.measureText(adapter.getItem(i)));
			}
		}
		if (label != null) {
			width += paint.measureText(label) * 2;
		}
		// Widest item plus twice the label width, plus one row height of padding.
		int w = (int) width + itemHeight;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		int centerX = getWidth() / 2;
		paint.setColor(textColor);
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// Offset from a row's centre to the baseline that centres the glyphs vertically.
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		// Rows drawn each side of centre, one extra for partly scrolled edge rows; e.g. height 200
		// with 40 px rows gives 3.
		int half = getHeight() / itemHeight / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			// Indexes the adapter has no text for, such as past the ends when not cyclic, are
			// skipped.
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			// Alpha drops 255 per three rows from the centre, never below 60; a row one item away
			// gets 170.
			paint.setAlpha(Math.max(60, 255 - (int) (Math.abs(y - centerY) * 255 / (itemHeight * 3))));
			canvas.drawText(text, centerX, y + baseline, paint);
		}
		if (label != null) {
			paint.setAlpha(255);
			paint.setTextAlign(Paint.Align.LEFT);
			float textWidth = paint.measureText(getItemText(currentItem) == null ? "" : getItemText(currentItem));
			canvas.drawText(label, centerX + textWidth / 2 + 4, centerY + baseline, paint);
			paint.setTextAlign(Paint.Align.CENTER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			scrollBy((int) (event.getY() - lastY));
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			// A quarter of the velocity in px per second becomes extra scroll; e.g. 800 px/s adds
			// 200 px, five 40 px rows.
			int fling = (int) (velocityTracker.getYVelocity() / 4);
			velocityTracker.recycle();
			velocityTracker = null;
			scrollBy(fling);
			// 停在最近的一项
			if (scrollingOffset > itemHeight / 2) {
				// Topping the offset up to a whole row makes scrollBy take one more step; e.g. 25
				// of 40 adds 15.
				scrollBy(itemHeight - scrollingOffset);
			} else if (scrollingOffset < -itemHeight / 2) {
				scrollBy(-itemHeight - scrollingOffset);
			}
			// Any partial offset left under half a row is dropped so the current item rests
			// centred.
			scrollingOffset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}

	/**
	 * 向下移动 delta 像素，跨过整行时改变当前项
	 */
	private void scrollBy(int delta) {
		scrollingOffset += delta;
		// Integer division truncates toward zero, so only whole rows count; a downward drag moves
		// to earlier items.
		int steps = scrollingOffset / itemHeight;
		int count = adapter.getItemsCount();
		int pos = currentItem - steps;
		// Cyclic positions wrap; otherwise steps are cut to what reaches the first or last item.
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		scrollingOffset -= steps * itemHeight;
		// At an end, drift beyond it is discarded so the wheel cannot be pulled past its first or
		// last row.
		if (!cyclic && ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
		}
		setCurrentItem(pos);
		invalidate();
	}
}
