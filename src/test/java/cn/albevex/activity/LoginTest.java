/*
 * Tests Login against StubServer, which is started and reset before each test. The login helper
 * opens Login with isLaunch, fills both fields, clicks and settles, so each check sees the state
 * after the server answers. A good login stores uid and city in the user prefs, saves the user
 * through UserDao, sends the user-change and trends broadcasts and starts MainFrame. An account
 * without a city is sent to PerfectInfo instead. post lets a test register a fresh account over
 * plain HTTP first.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.Start;
import cn.albevex.data.UserDao;
import cn.albevex.stub.StubServer;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.Urls;

/** Log in with a site account. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void server() {
		StubServer.start();
		StubServer.reset();
	}

	static Login login(String name, String password) {
		Login login = (Login) Start.startActivity(new Intent(RuntimeEnvironment.getApplication(), Login.class)
				.putExtra("isLaunch", "isLaunch"));
		((EditText) login.findViewById(R.id.et_username)).setText(name);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		// R.id.my submits the form; the settle lets the request finish and the activity act on the
		// reply.
		login.findViewById(R.id.my).performClick();
		Start.settle();
		return login;
	}

	@Test
	public void siteAccountIsStoredAndMainFrameStarts() {
		Login login = login("小雨妈妈", "123456");
		assertEquals("1", PrefsUtil.getUserPref(login, "uid"));
		assertEquals("北京", PrefsUtil.getUserPref(login, "cityname"));
		assertEquals("小雨妈妈", new UserDao(login).findByUid("1").getUsername());
		// The loop scans every broadcast, so order does not matter; the user-change one must also
		// carry isChangeUser true.
		boolean userChange = false, trends = false;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			userChange |= "cn.albevex.vichine.user.change".equals(sent.getAction()) && sent.getBooleanExtra("isChangeUser", false);
			trends |= "cn.albevex.vichine.trends.change".equals(sent.getAction());
		}
		assertTrue(userChange && trends);
		assertEquals(MainFrame.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void emptyOrShortFieldsAreRefusedAndAWrongPasswordShowsTheServersMessage() {
		Login login = login("", "123456");
		// An empty field only takes focus; assertNull below shows that no toast was raised.
		assertTrue(login.findViewById(R.id.et_username).isFocused());
		login = login("小雨妈妈", "");
		assertTrue(login.findViewById(R.id.et_password).isFocused());
		assertNull(ShadowToast.getTextOfLatestToast());
		login("小雨妈妈", "123");
		// Lengths are checked in the form: a 3-character password and a 22-character name each
		// give their own toast.
		assertEquals("密码至少4个字符", ShadowToast.getTextOfLatestToast());
		login("一二三四五六七八九十一二三四五六七八九十一二", "123456");
		assertEquals("用户名1-21个字符", ShadowToast.getTextOfLatestToast());
		login = login("小雨妈妈", "654321");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login leaves uid empty and starts nothing.
		assertEquals("", PrefsUtil.getUserPref(login, "uid"));
		assertNull(shadowOf(login).getNextStartedActivity());
		login("小雨妈妈", "123456");
		// The second identical login meets an account already logged in and gets that toast.
		login("小雨妈妈", "123456");
		assertEquals("账户已登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAccountWithoutCityGoesToTheProfileStep() throws Exception {
		// Registers an account with no city and takes its uid from data.uid of the JSON reply.
		String reply = post(Urls.REGISTER, "username=newmama&password=abcdef&confirm_password=abcdef&email=n@mail.example");
		String uid = new JSONObject(reply).getJSONObject("data").getString("uid");
		Login login = login("newmama", "abcdef");
		assertEquals("请先完善信息", ShadowToast.getTextOfLatestToast());
		assertEquals(uid, PrefsUtil.getUserPref(login, "uid"));
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(PerfectInfo.class.getName(), next.getComponent().getClassName());
		assertEquals(uid, next.getStringExtra("uid"));
		assertEquals("isLaunch", next.getStringExtra("isLaunch"));
	}

	/** Posts a form to the stand-in server as any client would. */
	static String post(String url, String form) throws IOException {
		// setDoOutput makes the request a POST carrying the form; the reply is read whole as
		// UTF-8.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
