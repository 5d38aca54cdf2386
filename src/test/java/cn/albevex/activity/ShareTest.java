/*
 * Checks each way the app shares and what the server records for it. Every test starts from a
 * reset StubServer, reads credits through the user-centre API before and after, and reads the
 * server's share counts. share() clears the queue of started activities, clicks a screen's share
 * button and a target in the popup, settles, and returns whatever the share started. The tests
 * cover the settings share to all six targets, a share offered after a QQ bind, item and post
 * shares, cross-posting of a new post, and the city-circle invitation.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.Start;
import cn.albevex.stub.StubServer;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;

/** Sharing: each target of a share popup hands the share to its stand-in; a share that is done earns the day's credit. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * Shared by the helpers and the tests; it is the same application instance Robolectric gives
	 * each test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs before every test, so share counts and credits always start from the server's initial
	 * state.
	 */
	@Before
	public void server() {
		StubServer.start();
		StubServer.reset();
	}

	/**
	 * Posts uid=1 with detail=1 to the user-centre endpoint and reads data.credits from the JSON
	 * reply. Tests read it before and after an action to measure the credit gained.
	 */
	static int credits() throws Exception {
		String center = LoginTest.post("http://mapi.example/app_cdc/v1_0_0/api/app/usercenter_my.php", "uid=1&detail=1");
		return new JSONObject(center).getJSONObject("data").getInt("credits");
	}

	/**
	 * Fails unless the latest popup is showing. The share targets are then looked up in its
	 * content view.
	 */
	private View menu() {
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	/** Shares from a screen's button to one target; WeChat answers by starting the app's entry screen, returned here. */
	private Intent share(Activity screen, int button, int target) {
		// Clearing first means the intent returned below can only come from this share. A target
		// that starts nothing gives null.
		shadowOf(app).clearNextStartedActivities();
		screen.findViewById(button).performClick();
		menu().findViewById(target).performClick();
		Start.settle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void theAppSharedFromSettingsToEachTargetIsCountedAndEarnsTheCreditOnce() throws Exception {
		PrefsUtil.clearUser(app);
		LoginTest.login("小雨妈妈", "123456");
		Setting setting = (Setting) Start.startActivity(new Intent(app, Setting.class));
		// The credit count before any share, used as the base for the later checks.
		int credits = credits();
		// The order matters: indexes 4 and 5 are the two WeChat targets, which the i >= 4 check
		// below relies on.
		int[] targets = { R.id.share_weibo_icon, R.id.share_qqweibo_icon, R.id.share_qzone_icon, R.id.share_local_icon,
				R.id.share_wechat_icon, R.id.share_wechat_moments_icon };
		for (int i = 0; i < targets.length; i++) {
			Intent wechat = share(setting, R.id.share_firend, targets[i]);
			// WeChat's entry screen asks for the credit.
			assertEquals(i >= 4, wechat != null);
			if (wechat != null) {
				// Starting the returned entry screen is what makes the WeChat shares report back.
				Start.startActivity(wechat);
			}
			// The "*" count rises by one for each target, so after target i it is i + 1.
			assertEquals(i + 1, StubServer.shares("*"));
			// Only the first share is checked for the credit; the final check after the loop shows
			// that the later five add nothing.
			if (i == 0) {
				// The first share of the day earns the share credit, and the tip tells it.
				assertEquals(credits + 2, credits());
				// The tip popup is looked up afresh, since it replaces the share menu as the
				// latest popup.
				assertEquals("2", ((TextView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tx_tip)).getText().toString());
			}
		}
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// After six shares the credits are still base + 2, so the credit is earned once.
		assertEquals(credits + 2, credits());
		// The QQ answers are told on the main thread: no SDK thread is left waiting in a share callback.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			// Any live thread whose stack mentions OnShare fails the test.
			assertFalse(Arrays.toString(stack).contains("OnShare"));
		}
	}

	@Test
	public void aQqIdBoundFromSettingsIsAskedToShareTheAppAndTheShareEarnsTheCredit() throws Exception {
		PrefsUtil.clearUser(app);
		Setting setting = (Setting) Start.startActivity(new Intent(app, Setting.class));
		// GuideTest.click returns the intent that the click started. Here that is Login, opened
		// from Settings' login row.
		Intent login = GuideTest.click(setting, R.id.ll_login);
		Login screen = (Login) Start.startActivity(login);
		// The QQ button on Login, for an id the server does not know, leads to Bind.
		Intent bind = GuideTest.click(screen, R.id.ql);
		Bind form = (Bind) Start.startActivity(bind);
		((EditText) form.findViewById(R.id.et_un)).setText("小雨妈妈");
		((EditText) form.findViewById(R.id.et_email)).setText("xiaoyu@mail.example");
		((EditText) form.findViewById(R.id.et_ps)).setText("123456");
		form.findViewById(R.id.tv_submit).performClick();
		Start.settle();
		// Results go back inner first: Bind's result to Login, then Login's result to Setting.
		// This is the order in which a real back stack would unwind.
		shadowOf(screen).receiveResult(bind, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		shadowOf(setting).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		// The prompt shows after 0.1 s, before the login credit's tip.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		View prompt = shadowOf(app).getLatestPopupWindow().getContentView();
		// A QQ account's prompt comes unticked; the user ticks it to share.
		CheckBox share = (CheckBox) prompt.findViewById(R.id.checkbox_share);
		assertFalse(share.isChecked());
		share.performClick();
		// The base is read only now, so the credit measured below comes from the share alone.
		int credits = credits();
		// Finishing the prompt with the box ticked is what triggers the share.
		prompt.findViewById(R.id.layout_finish).performClick();
		Start.settle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(credits + 2, credits());
	}

	@Test
	public void aMustBuyItemSharedToWeChatHandsOnItsTitle() throws Exception {
		PrefsUtil.clearUser(app);
		MustBuyDetail detail = (MustBuyDetail) Start.startActivity(new Intent(app, MustBuyDetail.class).putExtra("rid", "1")
				.putExtra("title", "婴儿纯棉连体衣").putExtra("intro", "A类纯棉，宝宝贴身穿更安心"));
		// Only the title goes into the WeChat description, followed by a fixed suffix; the intro
		// extra does not appear.
		Intent wechat = share(detail, R.id.tv_share, R.id.share_wechat_icon);
		assertEquals("婴儿纯棉连体衣分享自《妈妈圈--非买不可》点击可以下载妈妈圈：", wechat.getStringExtra("_wxobject_description"));
	}

	@Test
	public void aPostSharedIsCountedForItsCircle() throws Exception {
		PrefsUtil.clearUser(app);
		CirclePostDetail detail = (CirclePostDetail) Start.startActivity(new Intent(app, CirclePostDetail.class)
				.putExtra("fid", "103").putExtra("tid", "7001").putExtra("site", "mmq").putExtra("title", "宝宝半岁了，辅食怎么添加？"));
		share(detail, R.id.tv_share, R.id.share_weibo_icon);
		// The share is counted under the post's fid, "103".
		assertEquals(1, StubServer.shares("103"));
	}

	@Test
	public void aNewPostIsSharedToTheTickedTargetsSignedInTo() throws Exception {
		PrefsUtil.clearUser(app);
		// Signing in to QQ and Weibo on the login screen: QQ turns on its two targets.
		Login login = (Login) Start.startActivity(new Intent(app, Login.class));
		login.findViewById(R.id.ql).performClick();
		login.findViewById(R.id.sl).performClick();
		// Both third-party sign-ins finish before the account login.
		Start.settle();
		LoginTest.login("小雨妈妈", "123456");
		WritePosts write = (WritePosts) Start.startActivity(new Intent(app, WritePosts.class).putExtra("fid", "103")
				.putExtra("site", "mmq"));
		CheckBox qzone = (CheckBox) write.findViewById(R.id.shareQQZone), qq = (CheckBox) write.findViewById(R.id.shareQQ);
		CheckBox sina = (CheckBox) write.findViewById(R.id.shareSina);
		// QQ sign-in ticks QZone and QQ, but Weibo stays unticked even though it was signed in.
		assertEquals("true true false", qzone.isChecked() + " " + qq.isChecked() + " " + sina.isChecked());
		sina.performClick();
		((EditText) write.findViewById(R.id.et_subject)).setText("一起晒晒宝宝的辅食");
		((EditText) write.findViewById(R.id.et_content)).setText("今天做了南瓜泥");
		// The base count before sending, so the check afterwards measures only this post's shares.
		int shares = StubServer.shares("*");
		write.findViewById(R.id.tv_send).performClick();
		Start.settle();
		// Tencent Weibo shares on the first try too.
		assertEquals(shares + 3, StubServer.shares("*"));
		// The choice stays for the next post.
		write = (WritePosts) Start.startActivity(new Intent(app, WritePosts.class).putExtra("fid", "103"));
		// The second screen gets no site extra, yet all three boxes come back ticked from the
		// saved choice.
		assertEquals("true true true", ((CheckBox) write.findViewById(R.id.shareQQZone)).isChecked() + " "
				+ ((CheckBox) write.findViewById(R.id.shareQQ)).isChecked() + " " + ((CheckBox) write.findViewById(R.id.shareSina)).isChecked());
	}

	@Test
	public void friendsAreInvitedToTheCityCircleOnWeChatAndTheCommunityPageOpens() throws Exception {
		PrefsUtil.saveUserValues(app, new String[] { "vichine_times", "10" });
		MMApplication.timesLimit = 0;
		MMApplication.state = 1;
		Activity main = Start.startActivity(new Intent(app, MainFrame.class));
		main.findViewById(R.id.icon4_lay).performClick();
		Start.settle();
		// The chosen city's name is the one that appears in the invitation text.
		SameCityTest.chooseCity(main, "杭州");
		Intent wechat = share(main, R.id.call_friends, R.id.share_wechat_icon);
		assertEquals("示例社区开通了杭州圈，可以畅聊本地生活，分享孕育经验，快来一起玩转示例社区吧！", wechat.getStringExtra("_wxobject_description"));
		main.findViewById(R.id.communit_button).performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewDetail.class.getName(), page.getComponent().getClassName());
		WebViewDetail web = (WebViewDetail) Start.startActivity(page);
		assertEquals("中国最火的辣妈社区", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		// The community page opens in WebViewDetail with this title, and its WebView loads this
		// URL.
		assertEquals("http://community.example/wap.html", shadowOf(web.webView).getLastLoadedUrl());
	}
}
