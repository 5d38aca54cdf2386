package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.bean.ModuleBean;
import cn.albevex.stub.StubServer;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;

/** The same-city tab: a forum city's forums and headlines, changing the city, and a city circle's threads. */
@RunWith(RobolectricTestRunner.class)
public class SameCityTest {

	/** Signs in through the login screen (as the app's "please log in first" screens do) and returns it finished. */
	static Login login(String name, boolean launch) {
		StubServer.start();
		StubServer.reset();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Login.class);
		if (launch) {
			intent.putExtra("isLaunch", "isLaunch");
		}
		Login login = (Login) Start.startActivity(intent);
		((EditText) login.findViewById(R.id.et_username)).setText(name);
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.my).performClick();
		Start.settle();
		return login;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the current-city line and picks a city in the city list; the tab gets the result. */
	static void chooseCity(Activity main, String city) {
		main.findViewById(R.id.tv_city).performClick();
		Intent choose = shadowOf(main).getNextStartedActivityForResult().intent;
		ChooseCity screen = (ChooseCity) Start.startActivity(choose);
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().endsWith(city)) {
				list.performItemClick(null, i, 0);
				break;
			}
		}
		shadowOf(main).receiveResult(choose, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		Start.settle();
	}

	@Test
	public void forumCityShowsForumsAndHeadlinesAndAChosenCityIsKept() {
		Application app = RuntimeEnvironment.getApplication();
		login("小雨妈妈", true);
		Activity main = Start.startActivity(shadowOf(app).getNextStartedActivity());
		main.findViewById(R.id.icon4_lay).performClick();
		Start.settle();

		assertEquals("北京示例社区", text(main, R.id.city_name));
		assertEquals("当前城市北京,点击可以切换城市", text(main, R.id.tv_city));
		// The hottest of the city's threads heads the ticker.
		assertEquals("北京哪里可以打二类疫苗", text(main, R.id.head_content));
		assertEquals("北京妈妈", text(main, R.id.group));
		assertEquals("北京孕妈交流", text(main, R.id.name1));
		assertEquals("北京宝宝乐园", text(main, R.id.name2));

		// A pull on the forum list asks again and shows each group once.
		ListView forums = (ListView) main.findViewById(R.id.mama_listView);
		int rows = forums.getAdapter().getCount();
		Pull.drag(forums, 20, 1600);
		assertEquals(rows, forums.getAdapter().getCount());
		assertEquals(View.GONE, main.findViewById(R.id.ProgressBar).getVisibility());

		main.findViewById(R.id.lay1).performClick();
		Intent forum = shadowOf(app).getNextStartedActivity();
		assertEquals(PostsList.class.getName(), forum.getComponent().getClassName());
		assertEquals("501", ((ModuleBean) forum.getSerializableExtra("moduleBean")).getFid());
		assertEquals("bj", forum.getStringExtra("site"));
		main.findViewById(R.id.head_content).performClick();
		assertEquals(HeadLine.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		chooseCity(main, "广州");
		assertEquals("广州示例社区", text(main, R.id.city_name));
		assertEquals("当前城市广州,点击可以切换城市", text(main, R.id.tv_city));
		assertEquals("广州孕妈交流", text(main, R.id.name1));
		assertEquals("gz", PrefsUtil.getUserString(app, "site"));
		// The user's own city stays; the city shown is the chosen one, sent to the server as its site.
		assertEquals("北京", PrefsUtil.getUserString(app, "cityname"));
	}

	@Test
	public void guestCityCircleThreadsPageOpenAndWritingAsksForALogin() {
		StubServer.start();
		StubServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		// From the 11th launch on, a guest starts on the circle tab.
		PrefsUtil.saveUserValues(app, new String[] { "vichine_times", "10" });
		MMApplication.timesLimit = 0;
		MMApplication.state = 1;
		Activity main = Start.startActivity(new Intent(app, MainFrame.class));
		main.findViewById(R.id.icon4_lay).performClick();
		Start.settle();
		chooseCity(main, "杭州");

		assertEquals("当前城市杭州,点击可以切换城市", text(main, R.id.tv_city));
		assertEquals("邀请朋友一起加入杭州圈", text(main, R.id.tv));
		assertEquals("杭州", PrefsUtil.getString(app, "cityname"));
		ListView threads = (ListView) main.findViewById(R.id.circle_list);
		// A page of 20 threads, below the list's pull header and the invite header, above its footer.
		assertEquals(23, threads.getAdapter().getCount());
		View first = threads.getAdapter().getView(2, null, threads);
		assertTrue(((TextView) first.findViewById(R.id.c_subject)).getText().toString().contains("杭州同城话题1"));
		Pull.loadMore(threads);
		assertEquals(25, threads.getAdapter().getCount());
		Pull.refresh(threads);
		assertEquals(23, threads.getAdapter().getCount());

		threads.performItemClick(null, 3, 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(CirclePostDetail.class.getName(), open.getComponent().getClassName());
		assertEquals("7102", open.getStringExtra("tid"));
		assertEquals("107", open.getStringExtra("fid"));
		assertEquals("mmq", open.getStringExtra("site"));
		assertEquals("杭州妈妈2", open.getStringExtra("author"));

		main.findViewById(R.id.call_friends).performClick();
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
		shadowOf(app).getLatestPopupWindow().dismiss();

		// Writing needs a login; the login's answer comes back to this tab, which then shows the user's own city.
		main.findViewById(R.id.city_lwrite).performClick();
		Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Login.class.getName(), ask.getComponent().getClassName());
		Login login = (Login) Start.startActivity(ask);
		((EditText) login.findViewById(R.id.et_username)).setText("杭州妈妈1");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.my).performClick();
		Start.settle();
		shadowOf(main).receiveResult(ask, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		main.findViewById(R.id.city_lwrite).performClick();
		Intent write = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(CircleWritePosts.class.getName(), write.getComponent().getClassName());
		assertEquals("杭州", write.getStringExtra("cityname"));
	}
}
