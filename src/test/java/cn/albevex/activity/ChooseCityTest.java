/*
 * Drives the city picker from start to finish. The guest's Mine tab starts it for a result, the
 * letter bar scrolls its list, and a tap on a row finishes it. The result is then handed back to
 * the main frame by hand, and the test checks the frame's city label, the stored preference and
 * the last broadcast.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.stub.StubServer;
import cn.albevex.util.PrefsUtil;

/** Choose a city from the list with its letter bar; the Mine tab of a guest takes it. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityTest {

	/**
	 * Reads one text of a list row and returns an empty string when that text is not VISIBLE. A
	 * row with no letter header therefore reads as a leading space in the joined string.
	 */
	static String row(ListView list, int child, int id) {
		TextView text = (TextView) list.getChildAt(child).findViewById(id);
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
	}

	@Test
	public void letterBarFindsTheCityAndTheMineTabKeepsIt() {
		StubServer.start();
		Activity main = Start.startActivity(new Intent(RuntimeEnvironment.getApplication(), MainFrame.class));
		main.findViewById(R.id.icon2_lay).performClick();
		Start.settle();
		main.findViewById(R.id.mycity).performClick();
		// The picker is built from the intent the main frame started for a result. The same intent
		// is reused later to send the picker's result back.
		Intent choose = shadowOf(main).getNextStartedActivityForResult().intent;
		ChooseCity city = (ChooseCity) Start.startActivity(choose);
		ListView list = (ListView) city.findViewById(R.id.listView1);
		assertEquals("热 北京", row(list, 0, R.id.index_tv_letter) + " " + row(list, 0, R.id.index_tv_name));

		View bar = city.findViewById(R.id.fast_scroller);
		// The touch lands at 19.5/28 of the bar's height, the middle of slot 19 when the bar is
		// cut into 28 equal slots. On a 560-pixel bar that is y = 390, inside the slot from 380 to
		// 400.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 19.5f / 28, 0));
		Start.settle();
		assertEquals("S 上海", row(list, 0, R.id.index_tv_letter) + " " + row(list, 0, R.id.index_tv_name));
		list.performItemClick(list.getChildAt(0), list.getFirstVisiblePosition(), 0);
		assertTrue(city.isFinishing());

		// Robolectric does not pass results between activities on its own, so the picker's result
		// code and intent are delivered to the main frame explicitly.
		shadowOf(main).receiveResult(choose, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		assertEquals("上海", ((TextView) main.findViewById(R.id.my_city)).getText().toString());
		assertEquals("上海", PrefsUtil.getPref(main, "cityname"));
		// Only the last broadcast sent is checked, so the city change must be the most recent one.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
		assertTrue(sent.getBooleanExtra("isChangeCity", false));
	}
}
