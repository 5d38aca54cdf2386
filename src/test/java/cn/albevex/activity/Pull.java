package cn.albevex.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.albevex.Start;

/** A finger on a list: pull it down at its top to refresh, or up at its end to load more; then the answers come. */
class Pull {

	static void drag(View view, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 50, toY, 0));
		Start.settle();
	}

	static void refresh(ListView list) {
		// Scrolled back to the top (a selection would skip the headers, which cannot be selected).
		while (list.getFirstVisiblePosition() > 0) {
			list.scrollListBy(-list.getHeight());
		}
		Start.settle();
		// From the lowest row shown, below any header that takes taps of its own.
		drag(list, list.getHeight() - 10, list.getHeight() + 1600);
	}

	static void loadMore(ListView list) {
		// The last row above the list's footer.
		list.setSelection(list.getCount() - 2);
		Start.settle();
		drag(list, 400, 0);
	}
}
