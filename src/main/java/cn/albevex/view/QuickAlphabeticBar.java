/*
 * Draws the index letters evenly down its height and, on a press or drag, maps the touch Y to a
 * letter. If the map set by setAlphaIndexer holds that letter, the first ListView among the bar's
 * siblings jumps to the mapped position. Every touch event is consumed.
 */
package cn.albevex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.HashMap;

/**
 * 城市列表右侧的字母索引条，按住字母时同一父布局中的列表跳到该字母的第一项
 */
public class QuickAlphabeticBar extends View {

	private static final String[] LETTERS = { "热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private HashMap<String, Integer> alphaIndexer;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public QuickAlphabeticBar(Context context) {
		super(context);
		init();
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	/** 字母 → 列表中该字母第一项的位置 */
	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal slot; subtracting half of ascent plus descent centres the
		// glyph vertically in it.
		float h = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2, h * i + h / 2 - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// Slot from Y: height 560 with 28 letters gives 20 px slots, so Y 45 picks index 2,
			// "B"; Math.max keeps the divisor at least 1.
			int i = (int) (event.getY() * LETTERS.length / Math.max(getHeight(), 1));
			if (i >= 0 && i < LETTERS.length && alphaIndexer != null && alphaIndexer.containsKey(LETTERS[i])) {
				ListView list = findList();
				if (list != null) {
					// A ListView counts header views before the adapter's rows, so the header
					// count is added to the mapped position.
					list.setSelection(alphaIndexer.get(LETTERS[i]) + list.getHeaderViewsCount());
				}
			}
		}
		return true;
	}

	private ListView findList() {
		ViewGroup parent = (ViewGroup) getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof ListView) {
				return (ListView) parent.getChildAt(i);
			}
		}
		return null;
	}
}
