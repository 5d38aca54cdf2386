/*
 * Calls `JsonResponseUtil`'s static checks with literal JSON and the Robolectric application.
 * `ShadowToast` shows whether a failure message was toasted, and the boolean argument decides
 * whether to toast at all.
 */
package cn.albevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The response envelope checks: status "1" is success, a failure toasts errmsg.msg, has_bb marks the app ready. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonResponseUtilTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Holds the status as the string "0", with the message to be toasted nested under
	 * `errmsg.msg`.
	 */
	private static final String FAILED = "{\"status\":\"0\",\"errmsg\":{\"errno\":\"-12\",\"msg\":\"密码错误\"}}";

	@Test
	public void statusCheckToastsTheServersMessageOnFailure() {
		// A numeric status of 1 passes just as the string "1" does.
		assertTrue(JsonResponseUtil.checkStatusWithToast(context, "{\"status\":1,\"data\":[]}", true));
		assertFalse(JsonResponseUtil.checkStatusWithToast(context, FAILED, false));
		// With toasting off, no toast has been shown yet, so the latest toast text is null.
		assertNull(ShadowToast.getTextOfLatestToast());
		// A null response fails the check.
		assertFalse(JsonResponseUtil.checkStatusWithToast(context, null, true));
		assertFalse(JsonResponseUtil.checkStatusWithToast(context, FAILED, true));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hasBbSetsAppReady() {
		assertTrue(JsonResponseUtil.checkStatusAndHasBb(context, "{\"status\":\"1\",\"has_bb\":\"1\",\"data\":{}}", true));
		assertTrue(MMApplication.appReady);
		// A status of "0" fails the check even when has_bb is "1", and the message in errmsg.msg
		// is toasted.
		assertFalse(JsonResponseUtil.checkStatusAndHasBb(context, "{\"status\":\"0\",\"has_bb\":\"1\",\"errmsg\":{\"msg\":\"未登录\"}}", true));
		assertEquals("未登录", ShadowToast.getTextOfLatestToast());
	}
}
