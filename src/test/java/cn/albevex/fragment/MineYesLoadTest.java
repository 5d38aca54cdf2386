package cn.albevex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.Start;
import cn.albevex.activity.AttentionList;
import cn.albevex.activity.EditUserinfo;
import cn.albevex.activity.FansList;
import cn.albevex.activity.Login;
import cn.albevex.activity.MainFrame;
import cn.albevex.activity.MessageList;
import cn.albevex.activity.MustBuy;
import cn.albevex.activity.MyActivities;
import cn.albevex.activity.MyColloctList;
import cn.albevex.activity.MyReplyList;
import cn.albevex.activity.PublishPostsList;
import cn.albevex.activity.R;
import cn.albevex.activity.RemindList;
import cn.albevex.activity.UserInfo;
import cn.albevex.stub.StubServer;

/** The Mine tab of a signed-in user: the profile panel, its pull to refresh, its entries and my trends. */
@RunWith(RobolectricTestRunner.class)
public class MineYesLoadTest {

	/** Signs in on the login screen as the app's start does and opens the Mine tab of the main frame. */
	public static MainFrame signInToMine(String username) {
		StubServer.start();
		StubServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		Login login = (Login) Start.startActivity(new Intent(app, Login.class).putExtra("isLaunch", "isLaunch"));
		((EditText) login.findViewById(R.id.et_username)).setText(username);
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.my).performClick();
		Start.settle();
		MainFrame frame = (MainFrame) Start.startActivity(shadowOf(app).getNextStartedActivity());
		frame.findViewById(R.id.icon2_lay).performClick();
		Start.settle();
		return frame;
	}

	public static MineYesLoadFragment mine(MainFrame frame) {
		for (Fragment f : frame.getSupportFragmentManager().getFragments()) {
			if (f instanceof MineYesLoadFragment && f.isAdded()) {
				return (MineYesLoadFragment) f;
			}
		}
		throw new AssertionError("no Mine tab");
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts a view shows, one a line. */
	public static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** The texts of every row a list holds, as each row would show them scrolled into view. */
	public static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	/** A finger drag from one height to another, in steps, then released; then the answers come. */
	public static void drag(View view, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 50, toY, 0));
		Start.settle();
	}

	@Test
	public void panelEntriesTrendsAndTheirRefresh() {
		MainFrame frame = signInToMine("小雨妈妈");
		Application app = RuntimeEnvironment.getApplication();
		View tab = mine(frame).getView();
		assertEquals("小雨妈妈", text(tab, R.id.tv_username));
		assertEquals("北京", text(tab, R.id.tv_lacation));
		assertTrue(text(tab, R.id.tv_credits).startsWith("积分:"));
		assertEquals("1", text(tab, R.id.tv_us_attention));
		assertEquals("1", text(tab, R.id.tv_us_fans));

		// The reminder service's counts: new messages and trends show, no notices hide their badge.
		app.sendBroadcast(new Intent("cn.albevex.vichine.trends.change").putExtra("pmnum", "2").putExtra("noticenum", "0")
				.putExtra("feeds", "3"));
		Start.settle();
		assertEquals("2", text(tab, R.id.pmnum));
		assertTrue(tab.findViewById(R.id.pmnum).isShown());
		assertFalse(tab.findViewById(R.id.noticenum).isShown());
		assertEquals("3", text(tab, R.id.notice_num));

		int[] entries = { R.id.ll_us_attention, R.id.ll_us_fans, R.id.ll_us_send, R.id.ll_collect, R.id.ll_huifu,
				R.id.ll_message, R.id.ll_remind, R.id.ll_activity, R.id.ll_buy, R.id.tv_modify };
		Class<?>[] screens = { AttentionList.class, FansList.class, PublishPostsList.class, MyColloctList.class,
				MyReplyList.class, MessageList.class, RemindList.class, MyActivities.class, MustBuy.class, EditUserinfo.class };
		for (int i = 0; i < entries.length; i++) {
			tab.findViewById(entries[i]).performClick();
			Intent next = shadowOf(app).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			if (screens[i] == PublishPostsList.class) {
				assertEquals("1", next.getStringExtra("uid"));
			}
		}

		// My trends: the posts of those I follow, local first and then the server's first page.
		tab.findViewById(R.id.news_rad).performClick();
		Start.settle();
		ListView trends = (ListView) tab.findViewById(R.id.listV);
		assertTrue(rows(trends).contains("广州的妈妈们周末去哪儿玩"));
		assertFalse(rows(trends).contains("孕晚期腿抽筋怎么办"));
		assertFalse(tab.findViewById(R.id.notice_num).isShown());
		trends.performItemClick(trends.getChildAt(1), 1, 0);
		assertEquals("7006", shadowOf(app).getNextStartedActivity().getStringExtra("tid"));

		// Following 糖糖妈 on her page: back on the trends, they start over from the first page.
		UserInfo her = (UserInfo) Start.startActivity(new Intent(app, UserInfo.class).putExtra("onesuid", "2")
				.putExtra("onesname", "糖糖妈"));
		her.findViewById(R.id.tv_attention).performClick();
		Start.settle();
		tab.findViewById(R.id.mine_rad).performClick();
		tab.findViewById(R.id.news_rad).performClick();
		Start.settle();
		assertTrue(rows(trends).contains("孕晚期腿抽筋怎么办"));
		assertTrue(rows(trends).contains("广州的妈妈们周末去哪儿玩"));

		// Pulling the panel down reloads it and asks the reminder service to refresh.
		tab.findViewById(R.id.mine_rad).performClick();
		assertEquals("1", text(tab, R.id.tv_us_attention));
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		drag(tab.findViewById(R.id.scrollView), 20, 900);
		assertEquals("2", text(tab, R.id.tv_us_attention));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getBooleanExtra("minRefresh", false));

		// My city's row goes to the same-city tab.
		tab.findViewById(R.id.mycircle_city).performClick();
		Start.settle();
		boolean city = false;
		for (Fragment f : frame.getSupportFragmentManager().getFragments()) {
			city |= f instanceof SameCityFragment && f.isAdded() && !f.isHidden();
		}
		assertTrue(city);
	}

	@Test
	public void failedTrendsOfferARetryThatAsksAgain() {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// A device left signed in as an account that the server no longer knows.
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("uid", "99").commit();
		MainFrame frame = (MainFrame) Start.startActivity(new Intent(app, MainFrame.class));
		frame.findViewById(R.id.icon2_lay).performClick();
		Start.settle();
		View tab = mine(frame).getView();
		tab.findViewById(R.id.news_rad).performClick();
		Start.settle();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.promt_lay).getVisibility());
		int toasts = ShadowToast.shownToastCount();

		tab.findViewById(R.id.footer_refresh).performClick();
		assertEquals(View.GONE, tab.findViewById(R.id.promt_lay).getVisibility());
		Start.settle();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.promt_lay).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.dialogbody).getVisibility());
	}
}
