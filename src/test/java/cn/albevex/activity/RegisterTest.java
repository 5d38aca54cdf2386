/*
 * Robolectric tests of account registration against a stub server that is started and reset before
 * each test. `register` opens the screen with the `isLaunch` extra, and `fill` types the four
 * fields, taps commit and settles, so one screen can be refilled again and again. A successful
 * send stores the new uid in preferences, keeps the user in `UserDao`, and starts `PerfectInfo`
 * with that uid and the `isLaunch` flag. Each rejected form shows a toast and leaves both the uid
 * and the next screen unset.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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

/** Register a site account, then the profile step; the agreement opens as a web page. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void server() {
		StubServer.start();
		StubServer.reset();
	}

	/** Fills the form of the Register screen (as page five of the guide opens it) and sends it. */
	static Register register(String name, String email, String password, String again) {
		Register register = (Register) Start.startActivity(new Intent(RuntimeEnvironment.getApplication(), Register.class)
				.putExtra("isLaunch", "isLaunch"));
		fill(register, name, email, password, again);
		return register;
	}

	static void fill(Register register, String name, String email, String password, String again) {
		((EditText) register.findViewById(R.id.register_goal)).setText(name);
		((EditText) register.findViewById(R.id.register_email)).setText(email);
		((EditText) register.findViewById(R.id.register_passc)).setText(password);
		((EditText) register.findViewById(R.id.register_passc1)).setText(again);
		register.findViewById(R.id.register_commit).performClick();
		// The answer, whether a toast or the next screen, arrives only after `settle`.
		Start.settle();
	}

	@Test
	public void newAccountIsCreatedAndGoesToTheProfileStep() {
		Register register = register("新手妈妈", "new@mail.example", "abcdef", "abcdef");
		String uid = PrefsUtil.getUserPref(register, "uid");
		assertEquals("新手妈妈", new UserDao(register).findByUid(uid).getUsername());
		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals(PerfectInfo.class.getName(), next.getComponent().getClassName());
		assertEquals(uid, next.getStringExtra("uid"));
		assertEquals("isLaunch", next.getStringExtra("isLaunch"));

		register.findViewById(R.id.registerT).performClick();
		next = shadowOf(register).getNextStartedActivity();
		// Robolectric only records a started intent, so the agreement screen is launched by hand
		// from it.
		WebViewDetail page = (WebViewDetail) Start.startActivity(next);
		assertEquals("用户协议", ((android.widget.TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("http://www.service.example/cdc_protocol.html", shadowOf(page.webView).getLastLoadedUrl());
	}

	@Test
	public void formChecksAndTheServersAnswer() {
		// Every field is empty, yet the toast names the user name, so that field is checked first.
		Register register = register("", "", "", "");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		// Each row holds name, email, password, confirmation and the toast expected: "ab" has 2
		// characters, below the 3 to 21 range, and "abcde" has 5, below 6. The last row is well
		// formed, but the stub already has that name.
		String[][] cases = {
			{ "ab", "a@mail.example", "abcdef", "abcdef", "用户名3-21个字符" },
			{ "新手妈妈", "a@mail", "abcdef", "abcdef", "邮箱格式不正确" },
			{ "新手妈妈", "a@mail.example", "", "", "密码不能为空" },
			{ "新手妈妈", "a@mail.example", "abcde", "abcde", "密码至少6个字符" },
			{ "新手妈妈", "a@mail.example", "abcdef", "abcdeg", "密码不一致" },
			{ "小雨妈妈", "a@mail.example", "abcdef", "abcdef", "用户名已存在" },
		};
		// The same screen is reused, and `fill` overwrites all four fields each time.
		for (String[] c : cases) {
			fill(register, c[0], c[1], c[2], c[3]);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		// No form succeeded, so the uid preference reads as the empty string.
		assertEquals("", PrefsUtil.getUserPref(register, "uid"));
		assertEquals(null, shadowOf(register).getNextStartedActivity());
	}
}
