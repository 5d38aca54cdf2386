package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;

/** Nearby mothers by the location fix, nearest first with the distance; follow, unfollow, open a profile. */
@RunWith(RobolectricTestRunner.class)
public class NearbyMamaTest {

	/** A view of the row that the list shows for its item at this position. */
	static TextView row(ListView list, int position, int id) {
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
	}

	@Test
	public void nearestMothersPageAndAreFollowed() {
		Application app = RuntimeEnvironment.getApplication();
		SameCityTest.login("小雨妈妈", false);
		NearbyMama nearby = (NearbyMama) Start.startActivity(new Intent(app, NearbyMama.class));
		ListView list = (ListView) nearby.findViewById(R.id.refleshListView);

		// 20 mothers a page, between the list's pull header and footer.
		assertEquals(22, list.getCount());
		assertEquals("糖糖妈", row(list, 1, R.id.user_name).getText().toString());
		assertEquals("9.6公里", row(list, 1, R.id.kilo).getText().toString());
		assertEquals("杭州妈妈22", row(list, 2, R.id.user_name).getText().toString());
		Pull.refresh(list);
		assertEquals(22, list.getCount());
		Pull.loadMore(list);
		assertEquals(26, list.getCount());
		assertEquals("果果妈妈", row(list, 24, R.id.user_name).getText().toString());

		Pull.refresh(list);
		row(list, 1, R.id.tv_attention).performClick();
		Start.settle();
		assertEquals("已关注", row(list, 1, R.id.tv_attention).getText().toString());
		// The follow is kept by the server: a refresh shows it again.
		Pull.refresh(list);
		assertEquals("已关注", row(list, 1, R.id.tv_attention).getText().toString());
		row(list, 1, R.id.tv_attention).performClick();
		Start.settle();
		assertEquals("关注", row(list, 1, R.id.tv_attention).getText().toString());

		list.performItemClick(null, 1, 0);
		Intent profile = shadowOf(app).getNextStartedActivity();
		assertEquals(UserInfo.class.getName(), profile.getComponent().getClassName());
		assertEquals("2", profile.getStringExtra("onesuid"));
		assertEquals("糖糖妈", profile.getStringExtra("onesname"));
	}
}
