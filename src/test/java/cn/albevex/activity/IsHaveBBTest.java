/*
 * Exercises IsHaveBB, where the user touches a stage tab, sets a date on the wheel popup and
 * confirms. The pick helper performs that sequence. The tests then read the stored bb_type and
 * bb_birthday and check the next screen. For a born baby or a pregnancy that is SameCirclePosts,
 * titled by month; when the intent carries is_sy it is SyngeneticLot. Confirming with no tab
 * chosen only shows a toast and leaves the screen open.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.Start;
import cn.albevex.util.PrefsUtil;
import cn.albevex.view.WheelView;

/** A guest sets the baby stage and goes on to the screen the code chooses. */
@RunWith(RobolectricTestRunner.class)
public class IsHaveBBTest {

	/** Touches a tab, turns the wheel back some years to 1 January (or keeps its date) and confirms. */
	static IsHaveBB pick(Intent intent, int tab, int yearsBack) {
		IsHaveBB stage = (IsHaveBB) Start.startActivity(intent);
		// The tab reacts to a touch-down rather than a click, so a raw ACTION_DOWN at (1,1) is
		// dispatched.
		stage.findViewById(tab).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// With yearsBack 0 the wheels keep the date the popup opened with.
		if (yearsBack > 0) {
			WheelView years = (WheelView) PerfectInfoTest.popup().findViewById(R.id.year);
			// The year wheel moves relative to its current item, so yearsBack 1 from the current
			// year lands on last year; index 0 on month and day then gives 1 January.
			PerfectInfoTest.spinTo(years, years.getCurrentItem() - yearsBack);
			PerfectInfoTest.spinTo((WheelView) PerfectInfoTest.popup().findViewById(R.id.month), 0);
			PerfectInfoTest.spinTo((WheelView) PerfectInfoTest.popup().findViewById(R.id.day), 0);
		}
		// The popup's sure button takes the date; yes_tx then confirms the stage and starts the
		// next screen.
		PerfectInfoTest.popup().findViewById(R.id.timeui_sure_click).performClick();
		stage.findViewById(R.id.yes_tx).performClick();
		return stage;
	}

	@Test
	public void babyBornLastYearOpensTheCircleOfThatMonth() {
		IsHaveBB stage = pick(new Intent(RuntimeEnvironment.getApplication(), IsHaveBB.class), R.id.havebb_lay, 1);
		int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
		// These values are read with getPref because no uid is set here; havebb_lay stores bb_type
		// 3 and the date as year-01-01.
		assertEquals("3|" + year + "-01-01", PrefsUtil.getPref(stage, "bb_type") + "|" + PrefsUtil.getPref(stage, "bb_birthday"));
		Intent next = shadowOf(stage).getNextStartedActivity();
		assertEquals(SameCirclePosts.class.getName(), next.getComponent().getClassName());
		assertEquals(year + "-01-01", next.getStringExtra("fname"));
		assertEquals(year + "年1月宝宝圈", next.getStringExtra("sametitle"));
		// The first broadcast carries isChangeCircle true.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getBooleanExtra("isChangeCircle", false));
		// Result code 3 is set and the screen finishes.
		assertEquals(3, shadowOf(stage).getResultCode());
		assertTrue(stage.isFinishing());
	}

	@Test
	public void stageIsRequiredAndTheDateChoosesWhereToGo() {
		IsHaveBB stage = (IsHaveBB) Start.startActivity(new Intent(RuntimeEnvironment.getApplication(), IsHaveBB.class));
		stage.findViewById(R.id.yes_tx).performClick();
		assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
		// Without a tab, yes_tx neither stores anything nor finishes.
		assertEquals(false, stage.isFinishing());

		// From here the stage values are read from the user prefs, after uid 1 is stored there.
		PrefsUtil.setUserPref(stage, new String[] { "uid", "1" });
		stage = pick(new Intent(RuntimeEnvironment.getApplication(), IsHaveBB.class), R.id.cyesis_lay, 0);
		String due = PrefsUtil.getUserPref(stage, "bb_birthday");
		assertEquals("2", PrefsUtil.getUserPref(stage, "bb_type"));
		Intent next = shadowOf(stage).getNextStartedActivity();
		assertEquals(due, next.getStringExtra("fname"));
		// The year is the due date's first four characters; the month is matched loosely because a
		// kept wheel date depends on when the test runs.
		assertTrue(next.getStringExtra("sametitle").matches(due.substring(0, 4) + "年\\d+月准妈圈"));

		// With is_sy 1 the confirm goes to SyngeneticLot, carrying the stored birthday.
		stage = pick(new Intent(RuntimeEnvironment.getApplication(), IsHaveBB.class).putExtra("is_sy", "1"), R.id.havebb_lay, 1);
		next = shadowOf(stage).getNextStartedActivity();
		assertEquals(SyngeneticLot.class.getName(), next.getComponent().getClassName());
		assertEquals(PrefsUtil.getUserPref(stage, "bb_birthday"), next.getStringExtra("bb_birthday"));
	}
}
