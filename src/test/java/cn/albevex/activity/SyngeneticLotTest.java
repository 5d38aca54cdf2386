/*
 * Opens SyngeneticLot with a baby birthday and checks its pull-to-refresh list. In that list
 * getCount includes one header row and one footer row, and each page adds up to 20 mothers. A
 * logged-in member pages, refreshes, toggles a follow and opens a profile. A guest's follow starts
 * Login for a result, and that result reloads the list from its first page.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.stub.StubServer;
import cn.albevex.util.PrefsUtil;

/** Mothers whose baby shares the birthday, paged; follow, unfollow, open a profile. */
@RunWith(RobolectricTestRunner.class)
public class SyngeneticLotTest {

	/**
	 * Reads the text of the view with the given id in the list row at the given position, using
	 * NearbyMamaTest.row.
	 */
	private static String text(ListView list, int position, int id) {
		return NearbyMamaTest.row(list, position, id).getText().toString();
	}

	@Test
	public void sameBirthdayMothersPageAndAreFollowed() {
		Application app = RuntimeEnvironment.getApplication();
		SameCityTest.login("小雨妈妈", false);
		// The side menu passes the user's baby birthday.
		Intent intent = new Intent(app, SyngeneticLot.class).putExtra("bb_birthday", PrefsUtil.getUserPref(app, "bb_birthday"));
		SyngeneticLot lot = (SyngeneticLot) Start.startActivity(intent);
		ListView list = (ListView) lot.findViewById(R.id.ll_pull_refresh_list);

		assertEquals("同生缘", SameCityTest.text(lot, R.id.tv_title));
		// 20 mothers a page, between the list's pull header and footer; the next page holds the other 3.
		assertEquals(22, list.getCount());
		assertEquals("果果妈妈", text(list, 1, R.id.tag_user_list_name));
		assertEquals("广州", text(list, 1, R.id.tag_user_list_city));
		Pull.loadMore(list);
		// The second page adds 3 mothers: 22 + 3 = 25.
		assertEquals(25, list.getCount());
		// Position 0 is the header and positions 1 to 20 hold the first page, so position 21 is
		// the first mother of the second page.
		assertEquals("杭州妈妈20", text(list, 21, R.id.tag_user_list_name));
		Pull.refresh(list);
		// Refreshing drops back to the first page only: 20 + 2 = 22.
		assertEquals(22, list.getCount());

		assertEquals("已关注", text(list, 1, R.id.tag_user_list_btn));
		NearbyMamaTest.row(list, 1, R.id.tag_user_list_btn).performClick();
		Start.settle();
		// Each click followed by settling flips the button between 已关注 and 关注.
		assertEquals("关注", text(list, 1, R.id.tag_user_list_btn));
		NearbyMamaTest.row(list, 1, R.id.tag_user_list_btn).performClick();
		Start.settle();
		assertEquals("已关注", text(list, 1, R.id.tag_user_list_btn));

		// Position 1 is the first mother after the header; her profile opens with onesuid "3".
		list.performItemClick(null, 1, 0);
		Intent profile = shadowOf(app).getNextStartedActivity();
		assertEquals(UserInfo.class.getName(), profile.getComponent().getClassName());
		assertEquals("3", profile.getStringExtra("onesuid"));
	}

	@Test
	public void aGuestWhoSignsInFromTheListSeesItFromItsFirstPage() {
		Application app = RuntimeEnvironment.getApplication();
		// This test starts and resets the server itself, since the class has no set-up method.
		StubServer.start();
		StubServer.reset();
		// 小雨妈妈's baby was born 200 days ago.
		Calendar born = Calendar.getInstance();
		born.add(Calendar.DATE, -200);
		String birthday = new SimpleDateFormat("yyyy-MM-dd").format(born.getTime());
		SyngeneticLot lot = (SyngeneticLot) Start.startActivity(new Intent(app, SyngeneticLot.class).putExtra("bb_birthday", birthday));
		ListView list = (ListView) lot.findViewById(R.id.ll_pull_refresh_list);
		Pull.loadMore(list);
		// For this guest the first two pages hold 24 mothers: 24 + 2 = 26.
		assertEquals(26, list.getCount());

		// A guest's follow asks for a login; its answer reloads the list.
		NearbyMamaTest.row(list, 1, R.id.tag_user_list_btn).performClick();
		// The follow asks for a result, so the login intent comes from
		// getNextStartedActivityForResult.
		Intent ask = shadowOf(lot).getNextStartedActivityForResult().intent;
		Login login = (Login) Start.startActivity(ask);
		((EditText) login.findViewById(R.id.et_username)).setText("小雨妈妈");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.my).performClick();
		Start.settle();
		shadowOf(lot).receiveResult(ask, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		Start.settle();
		// Back to 22 rows: the login result reloads page one and drops the second page.
		assertEquals(22, list.getCount());
		assertEquals("果果妈妈", text(list, 1, R.id.tag_user_list_name));
	}
}
