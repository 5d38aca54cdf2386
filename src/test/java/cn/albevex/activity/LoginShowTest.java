/*
 * Tests LoginShow, reached through StartRoutingTest.next once IsFirstUsed is stored as 1. Its
 * register and account-login entries each start a screen for a result, with isLaunch set. A result
 * code of 0 from registering leaves the choice open. A login result with code 2 makes it finish
 * and pass that code and the credit extra back to its own caller.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.albevex.Start;
import cn.albevex.stub.StubServer;
import cn.albevex.util.PrefsUtil;

/** A returning user with no login chooses how to log in; a login made there closes the choice. */
@RunWith(RobolectricTestRunner.class)
public class LoginShowTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@Test
	public void returningUserChoosesAccountLoginOrRegisterAndALoginClosesTheChoice() {
		Application app = RuntimeEnvironment.getApplication();
		// IsFirstUsed 1 marks a returning user, so routing lands on LoginShow.
		PrefsUtil.setPrefs(app, new String[] { "IsFirstUsed", "1" });
		LoginShow show = (LoginShow) Start.startActivity(StartRoutingTest.next(IsFirstUsed.class));
		ShadowActivity shadow = shadowOf(show);

		show.findViewById(R.id.ll_register).performClick();
		ShadowActivity.IntentForResult register = shadow.getNextStartedActivityForResult();
		assertEquals(Register.class.getName(), register.intent.getComponent().getClassName());
		assertEquals("isLaunch", register.intent.getStringExtra("isLaunch"));
		// Code 0 with no data stands for backing out of registration.
		shadow.receiveResult(register.intent, 0, null);
		assertFalse(show.isFinishing());

		show.findViewById(R.id.ll_mama).performClick();
		ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
		assertEquals(Login.class.getName(), login.intent.getComponent().getClassName());
		assertEquals("isLaunch", login.intent.getStringExtra("isLaunch"));
		Intent done = new Intent().putExtra("credit", "0");
		// Code 2 with a credit extra marks a successful login.
		shadow.receiveResult(login.intent, 2, done);
		assertTrue(show.isFinishing());
		assertEquals(2, shadow.getResultCode());
		assertEquals("0", shadow.getResultIntent().getStringExtra("credit"));
	}
}
