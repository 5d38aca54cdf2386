/*
 * Drives the Setting screen against StubServer, which is started once for the class. Logins go
 * through the Login screens that Setting opens, and their results are handed back by hand. The
 * account test logs in two accounts, switches between them with a tap and logs one out with a long
 * press. The second test toggles reminders, clears the cache, checks the version and follows the
 * About links. Only the account test resets the server; the second test sets the reminder
 * preference itself before opening the screen.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.Start;
import cn.albevex.data.UserDao;
import cn.albevex.stub.StubServer;
import cn.albevex.util.PrefsUtil;

/** Settings: stored accounts (log in, add, switch, log out), reminders, cache, version check and About. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/**
	 * Runs once before both tests. Only the first test resets the server, so the second works on
	 * whatever server state exists when it runs.
	 */
	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@Test
	public void accountsAreAddedSwitchedAndLoggedOut() {
		// Resets the server's account data so logins hand out known uids. The checks below rely on
		// 小雨妈妈 getting "1" and 糖糖妈 getting "2".
		StubServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		Setting setting = (Setting) Start.startActivity(new Intent(app, Setting.class));
		// With no stored account, the no_login view is what the screen shows.
		assertEquals(View.VISIBLE, setting.findViewById(R.id.no_login).getVisibility());

		// This tap only opens Login; logIn then takes that started intent and completes the login
		// on it.
		setting.findViewById(R.id.ll_login).performClick();
		logIn(setting, "小雨妈妈");
		assertEquals("小雨妈妈", ((TextView) setting.findViewById(R.id.tv_onename)).getText().toString());
		// The label is compared exactly, including its leading space.
		assertEquals(" 使用中", ((TextView) setting.findViewById(R.id.tv_oneusednow)).getText().toString());

		// A second account is added and used.
		setting.findViewById(R.id.ll_manager).performClick();
		logIn(setting, "糖糖妈");
		assertEquals("糖糖妈", ((TextView) setting.findViewById(R.id.tv_twoname)).getText().toString());
		assertEquals(" 使用中", ((TextView) setting.findViewById(R.id.tv_twousednow)).getText().toString());
		// The uid preference follows the account logged in last, so it now holds the second
		// account's uid.
		assertEquals("2", PrefsUtil.getUserPref(app, "uid"));

		// A tap switches back to the first, and the app is told of the new user.
		shadowOf(app).clearBroadcastIntents();
		setting.findViewById(R.id.ll_userone).performClick();
		assertEquals("1", PrefsUtil.getUserPref(app, "uid"));
		assertEquals(" 使用中", ((TextView) setting.findViewById(R.id.tv_oneusednow)).getText().toString());
		assertEquals("cn.albevex.vichine.user.change", shadowOf(app).getBroadcastIntents().get(0).getAction());

		// A long press logs the account in use out; the other one takes over. The press is used up, so no tap follows it.
		assertTrue(setting.findViewById(R.id.ll_userone).performLongClick());
		// In this confirmation dialog the negative button is the one that logs out, as the checks
		// after it show.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Lets the logout finish before the stored accounts and the uid preference are read.
		Start.settle();
		assertEquals(1, new UserDao(app).queryAll().size());
		assertEquals("2", PrefsUtil.getUserPref(app, "uid"));
		// Only one account is stored now, so the second account's row is hidden.
		assertEquals(View.GONE, setting.findViewById(R.id.ll_usertwo).getVisibility());
	}

	@Test
	public void remindersCacheVersionAndAbout() {
		Application app = RuntimeEnvironment.getApplication();
		// Seeds the reminder as "1" before the screen reads it. The first tap must then give "0",
		// and the second tap "1" again.
		PrefsUtil.setPrefs(app, new String[] { "remindyesorno", "1" });
		Setting setting = (Setting) Start.startActivity(new Intent(app, Setting.class));
		setting.findViewById(R.id.setting_open).performClick();
		assertEquals("0", PrefsUtil.getSetting(app, "remindyesorno"));
		setting.findViewById(R.id.setting_open).performClick();
		assertEquals("1", PrefsUtil.getSetting(app, "remindyesorno"));

		setting.findViewById(R.id.ll_clean).performClick();
		Start.settle();
		// The toast is only there after settling, which shows that the clearing finishes after the
		// click returns.
		assertEquals("清除完成", ShadowToast.getTextOfLatestToast());

		setting.findViewById(R.id.ll_check).performClick();
		Start.settle();
		// Against StubServer the version check finds nothing newer and reports this in a dialog,
		// not a toast.
		assertEquals("已经是最新版本.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		setting.findViewById(R.id.about_mama).performClick();
		// About is not started by the click itself; the intent that Setting started is started
		// here.
		About about = (About) Start.startActivity(shadowOf(app).getNextStartedActivity());
		assertEquals("V1.0", ((TextView) about.findViewById(R.id.about_versionTV)).getText().toString());
		about.findViewById(R.id.agreeTV).performClick();
		Intent agreement = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewDetail.class.getName(), agreement.getComponent().getClassName());
		// Only the file name at the end of the agreement URL is checked.
		assertTrue(agreement.getStringExtra("urlpath").endsWith("cdc_protocol.html"));
		about.findViewById(R.id.about_wap_line).performClick();
		assertEquals("http://app.sapling.example/cdc/wap.html", shadowOf(app).getNextStartedActivity().getStringExtra("urlpath"));
	}

	/** Logs in on the Login screen that Settings opened and hands its result back. */
	private static void logIn(Setting setting, String name) {
		// Expects the last activity started from the application to be the Login screen opened by
		// the preceding click.
		Application app = RuntimeEnvironment.getApplication();
		Intent opened = shadowOf(app).getNextStartedActivity();
		Login login = (Login) Start.startActivity(opened);
		((EditText) login.findViewById(R.id.et_username)).setText(name);
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.my).performClick();
		Start.settle();
		// Hands Login's result code and intent back under the same intent Setting started. This
		// makes Setting treat it as the answer to its own request.
		shadowOf(setting).receiveResult(opened, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		// Settles again so that Setting's handling of the result is done before the caller's
		// assertions.
		Start.settle();
	}
}
