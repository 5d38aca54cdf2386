/*
 * Drives the profile screen shown after registration: the stage choice, the date popup with year,
 * month and day wheels, and the city picked on ChooseCity. spinTo turns a wheel with synthetic
 * drags, and popup() returns the content of the latest PopupWindow, so each read sees whichever
 * popup the last click opened. A completed profile is checked in three places: the UserDao row,
 * the user prefs and the stub server's login reply. The other tests cover the toasts that block
 * completion, the ranges the wheels allow, and leaving by pressing back twice.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.Start;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.data.UserDao;
import cn.albevex.stub.StubServer;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.PrefsUtil;
import cn.albevex.view.WheelView;

/** Complete the profile after registering: stage, date wheel, city; the server and the local account keep it. */
@RunWith(RobolectricTestRunner.class)
public class PerfectInfoTest {

	@Before
	public void server() {
		StubServer.start();
		StubServer.reset();
	}

	/** Drags a wheel with the finger until the given item stands in the middle. */
	static void spinTo(WheelView wheel, int item) {
		// One wheel row is taken as 40 density-independent pixels, converted with the screen
		// density; each drag starts at y = 300.
		float row = 40 * wheel.getResources().getDisplayMetrics().density, from = 300;
		// Dragging down by one row per step moves to an earlier item: from item 5 to item 3 at
		// density 1, to = 300 + 2 * 40 = 380.
		float to = from + (wheel.getCurrentItem() - item) * row;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, from, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, to, 0));
		// The finger is held at the end point 990 ms later before lifting, so the last two events
		// of the drag have no movement between them.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 0, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 0, to, 0));
	}

	/** The item that a wheel of the date popup shows. */
	static String shown(int wheel) {
		WheelView w = (WheelView) popup().findViewById(wheel);
		// getItemText gives the label of the current item, so three reads can be joined and
		// compared as a date.
		return w.getItemText(w.getCurrentItem());
	}

	static View popup() {
		// Reads go through the application's latest popup, so after a popup is reopened they see
		// the new one.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void babyBirthdayAndCityAreKeptByTheServerAndTheLocalAccount() throws Exception {
		Register register = RegisterTest.register("新手妈妈", "new@mail.example", "abcdef", "abcdef");
		// Registering stores the new uid in the prefs; it is used below to find the local account.
		String uid = PrefsUtil.getUserPref(register, "uid");
		PerfectInfo info = (PerfectInfo) Start.startActivity(shadowOf(register).getNextStartedActivity());
		// After ll_havebaby is chosen, the year wheel ends at this year and stands on it, so one
		// item earlier is last year.
		info.findViewById(R.id.ll_havebaby).performClick();
		info.findViewById(R.id.ishave_lay).performClick();
		WheelView year = (WheelView) popup().findViewById(R.id.year_wh);
		spinTo(year, year.getCurrentItem() - 1);
		spinTo((WheelView) popup().findViewById(R.id.month_wh), 0);
		spinTo((WheelView) popup().findViewById(R.id.day_wh), 0);
		popup().findViewById(R.id.confirm_img).performClick();
		// Month item 0 and day item 0 are January and the 1st, so the chosen date is the first day
		// of last year.
		int last = Calendar.getInstance().get(Calendar.YEAR) - 1;
		assertEquals(last + "年01月01日", ((TextView) info.findViewById(R.id.time_tx)).getText().toString());
		// Reopened, the wheels stand on the chosen date.
		info.findViewById(R.id.ishave_lay).performClick();
		// Reopened, the wheels show the stored date rather than a default.
		assertEquals(last + "-01-01", shown(R.id.year_wh) + "-" + shown(R.id.month_wh) + "-" + shown(R.id.day_wh));
		popup().findViewById(R.id.confirm_img).performClick();

		info.findViewById(R.id.city_lay).performClick();
		Intent choose = shadowOf(info).getNextStartedActivity();
		ChooseCity city = (ChooseCity) Start.startActivity(choose);
		ListView list = (ListView) city.findViewById(R.id.listView1);
		// Item 0 of the city list is 北京; the picker's result is passed back to the profile screen
		// by hand.
		list.performItemClick(null, 0, 0);
		shadowOf(info).receiveResult(choose, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		String cityname = ((TextView) info.findViewById(R.id.city_tx)).getText().toString();
		assertEquals("北京", cityname);

		// Completing stores the stage chosen by ll_havebaby as 3, along with the birthday and the
		// city.
		info.findViewById(R.id.tv_complete).performClick();
		Start.settle();
		LoginUserInfoBean user = new UserDao(info).findByUid(uid);
		assertEquals("3|" + last + "-01-01|北京", user.getBb_type() + "|" + user.getBb_birthday() + "|" + user.getCityname());
		assertEquals("3|" + last + "-01-01|北京", PrefsUtil.getUserPref(info, "bb_type") + "|"
				+ PrefsUtil.getUserPref(info, "bb_birthday") + "|" + PrefsUtil.getUserPref(info, "cityname"));
		// Logging in again with the new name reads back the server's copy of the profile; the name
		// is URL-encoded because it is non-ASCII text.
		JSONObject server = new JSONObject(LoginTest.post(ApiUrls.loginUrl, "username=" + java.net.URLEncoder.encode("新手妈妈", "UTF-8")
				+ "&password=abcdef")).getJSONObject("data");
		assertEquals("3|" + last + "-01-01|北京", server.getString("bb_type") + "|" + server.getString("bb_birthday") + "|"
				+ server.getString("cityname"));
		assertEquals(MainFrame.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void completeNeedsDateAndCityAndTheWheelKeepsToTheLimits() {
		// Started directly with username, uid, hash and isLaunch extras instead of through
		// registration.
		PerfectInfo info = (PerfectInfo) Start.startActivity(new Intent(RuntimeEnvironment.getApplication(), PerfectInfo.class)
				.putExtra("username", "新手妈妈").putExtra("uid", "9").putExtra("hash", "h").putExtra("isLaunch", "isLaunch"));
		// With nothing chosen, the date is the first field asked for.
		info.findViewById(R.id.tv_complete).performClick();
		assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
		Calendar today = Calendar.getInstance(), due = Calendar.getInstance();
		due.add(Calendar.DATE, 280);
		info.findViewById(R.id.ishave_lay).performClick();
		WheelView year = (WheelView) popup().findViewById(R.id.year_wh);
		// Before any stage is picked, the year wheel runs from this year to the year 280 days
		// ahead: both are the same year early in the year, and from about the end of March the
		// last item is next year.
		assertEquals(today.get(Calendar.YEAR) + "-" + due.get(Calendar.YEAR), year.getItemText(0) + "-"
				+ year.getItemText(year.getAdapter().getItemsCount() - 1));
		// Confirming the untouched wheels sets a date, so the next missing field is the city.
		popup().findViewById(R.id.confirm_img).performClick();
		info.findViewById(R.id.tv_complete).performClick();
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

		info.findViewById(R.id.ll_havebaby).performClick();
		// Switching to ll_havebaby clears the date chosen under the other stage.
		assertEquals("", ((TextView) info.findViewById(R.id.time_tx)).getText().toString());
		info.findViewById(R.id.ishave_lay).performClick();
		year = (WheelView) popup().findViewById(R.id.year_wh);
		WheelView month = (WheelView) popup().findViewById(R.id.month_wh), day = (WheelView) popup().findViewById(R.id.day_wh);
		// Under ll_havebaby the years run from 23 years ago to this year, and the month and day
		// wheels stop at today: in the fifth month, on its 12th, there are 5 month items and 12
		// day items.
		assertEquals((today.get(Calendar.YEAR) - 23) + "-" + today.get(Calendar.YEAR), year.getItemText(0) + "-"
				+ year.getItemText(year.getAdapter().getItemsCount() - 1));
		assertEquals(today.get(Calendar.MONTH) + 1, month.getAdapter().getItemsCount());
		assertEquals(today.get(Calendar.DATE), day.getAdapter().getItemsCount());

		info.findViewById(R.id.ll_other).performClick();
		// ll_other hides the date row, so only the city is asked for and no activity is started.
		assertEquals(View.GONE, info.findViewById(R.id.ishave_lay).getVisibility());
		info.findViewById(R.id.tv_complete).performClick();
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void backTwiceSkipsTheProfileWithTheLocatedCity() {
		Register register = RegisterTest.register("新手妈妈", "new@mail.example", "abcdef", "abcdef");
		PerfectInfo info = (PerfectInfo) Start.startActivity(shadowOf(register).getNextStartedActivity());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only warns and keeps the screen open.
		info.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("请先完善信息", ShadowToast.getTextOfLatestToast());
		assertEquals(false, info.isFinishing());
		info.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The second back press saves the city from the my_local_city pref to the local account,
		// opens the main frame and finishes.
		assertEquals(PrefsUtil.getPref(info, "my_local_city"), new UserDao(info).findByUid(PrefsUtil.getUserPref(info, "uid")).getCityname());
		assertEquals(MainFrame.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertTrue(info.isFinishing());
	}
}
