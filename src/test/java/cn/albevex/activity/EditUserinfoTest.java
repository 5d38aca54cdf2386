/*
 * Signs in and takes the Mine tab's edit screen through a full change of stage, due date, city and
 * hospital. Each chooser is checked through the intent it starts, and its answer is fed back with
 * receiveResult and a chosen result code. Saving is checked through the result code, the local
 * account and the stored preferences. That result code is then passed back to the main frame, so
 * the rebuilt tab shows the new values.
 */
package cn.albevex.activity;

import static cn.albevex.fragment.MineYesLoadTest.drag;
import static cn.albevex.fragment.MineYesLoadTest.mine;
import static cn.albevex.fragment.MineYesLoadTest.signInToMine;
import static cn.albevex.fragment.MineYesLoadTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.Start;
import cn.albevex.data.UserDao;
import cn.albevex.util.DateUtil;
import cn.albevex.util.PrefsUtil;

/** Editing my info from the Mine tab: the server and the local account keep it, the panel shows it after a reload. */
@RunWith(RobolectricTestRunner.class)
public class EditUserinfoTest {

	@Test
	public void changeStageDateCityAndHospitalAndSeeThemOnThePanel() {
		MainFrame frame = signInToMine("小雨妈妈");
		Application app = RuntimeEnvironment.getApplication();
		View tab = mine(frame).getView();
		tab.findViewById(R.id.tv_modify).performClick();
		Intent edit = shadowOf(frame).getNextStartedActivityForResult().intent;
		EditUserinfo info = (EditUserinfo) Start.startActivity(edit);
		View form = info.getWindow().getDecorView();
		assertEquals("小雨妈妈", text(form, R.id.name_tx));
		assertEquals("宝宝已出生", text(form, R.id.status_tv));
		assertEquals("北京", text(form, R.id.city_tv));

		// Preparing has no date; pregnant asks for the due date.
		form.findViewById(R.id.women_status_lay).performClick();
		// Item 0 of the stage list hides the whole date row, which is checked through the parent
		// of the date field.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(View.GONE, ((View) form.findViewById(R.id.mayboreday_or_birth).getParent()).getVisibility());
		form.findViewById(R.id.women_status_lay).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("预产期", text(form, R.id.mayboreday_or_birth_tv));
		// Switching to pregnant clears the date, and saving without a date is refused with a
		// toast.
		assertEquals("", text(form, R.id.mayboreday_or_birth));
		form.findViewById(R.id.tv_complete).performClick();
		assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.mayboreday_or_birth).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DAY_OF_MONTH, 100);
		// A due date 100 days ahead is set on the picker itself and confirmed with its positive
		// button, as a user's tap would do.
		picker.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.settle();
		// The expected text comes from the same DateUtil formatter the screen uses, so the check
		// does not depend on the date pattern.
		String day = DateUtil.formatDate(due.getTime());
		assertEquals(day, text(form, R.id.mayboreday_or_birth));

		form.findViewById(R.id.city_tv).performClick();
		Intent city = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(ChooseCity.class.getName(), city.getComponent().getClassName());
		// Result code 1 carries the city and code 4 below carries the hospital. The edit screen
		// receives each code with its matching extra.
		shadowOf(info).receiveResult(city, 1, new Intent().putExtra("city", "上海"));
		// The hospitals listed are those of the city chosen here: 上海 has none of 北京's.
		form.findViewById(R.id.hospital_lay).performClick();
		Intent hospital = shadowOf(info).getNextStartedActivityForResult().intent;
		// The hospital chooser, started after the city change, lists nothing for the new city.
		assertEquals(0, ((ListView) Start.startActivity(hospital).findViewById(R.id.listview)).getCount());
		shadowOf(info).receiveResult(hospital, 4, new Intent().putExtra("hospital", "北京妇产医院"));
		form.findViewById(R.id.tv_complete).performClick();
		Start.settle();
		assertTrue(info.isFinishing());
		// Code 2 is the edit screen's saved result, and the same code is handed to the main frame
		// below.
		assertEquals(2, shadowOf(info).getResultCode());
		assertEquals("上海", new UserDao(app).findByUid("1").getCityname());
		// Choosing pregnant stored stage 2, with the due date as its date.
		assertEquals("2", PrefsUtil.getPref(app, "bb_type"));
		assertEquals(day, PrefsUtil.getPref(app, "bb_birthday"));

		shadowOf(frame).receiveResult(edit, 2, null);
		Start.settle();
		// The user change rebuilt the tab.
		tab = mine(frame).getView();
		// The tab's scroll view is dragged before its lower fields are read.
		drag(tab.findViewById(R.id.scrollView), 20, 900);
		assertEquals("上海", text(tab, R.id.tv_lacation));
		assertEquals("上海", text(tab, R.id.my_city));
		assertTrue(text(tab, R.id.tv_childage).startsWith("怀孕"));
		assertEquals("北京妇产医院", text(tab, R.id.my_age_hospital));
	}
}
