package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.util.PrefsUtil;

/** Job 4: mothers whose baby shares the birthday, paged; follow, unfollow, open a profile. */
@RunWith(RobolectricTestRunner.class)
public class SyngeneticLotTest {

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
		assertEquals(25, list.getCount());
		assertEquals("杭州妈妈20", text(list, 21, R.id.tag_user_list_name));
		Pull.refresh(list);
		assertEquals(22, list.getCount());

		assertEquals("已关注", text(list, 1, R.id.tag_user_list_btn));
		NearbyMamaTest.row(list, 1, R.id.tag_user_list_btn).performClick();
		Start.settle();
		assertEquals("关注", text(list, 1, R.id.tag_user_list_btn));
		NearbyMamaTest.row(list, 1, R.id.tag_user_list_btn).performClick();
		Start.settle();
		assertEquals("已关注", text(list, 1, R.id.tag_user_list_btn));

		list.performItemClick(null, 1, 0);
		Intent profile = shadowOf(app).getNextStartedActivity();
		assertEquals(UserInfo.class.getName(), profile.getComponent().getClassName());
		assertEquals("3", profile.getStringExtra("onesuid"));
	}
}
