package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.data.UserDao;
import cn.albevex.stub.StubServer;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;

/** The start: the Application's set-up and the launcher's routing through the splash. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

	@BeforeClass
	public static void server() {
		// A fresh process: the first Application of this class asks for the config again.
		MMApplication.uploadPicUrl = null;
		StubServer.start();
	}

	@Test
	public void applicationCountsLaunchesFetchesConfigAndRedPacketStatusAndLocates() {
		Application app = RuntimeEnvironment.getApplication();
		Start.settle();
		assertSame(app, MMApplication.instance);
		assertEquals("1", PrefsUtil.getUserValue(app, "vichine_times"));
		assertEquals(5, MMApplication.timesLimit);
		assertEquals("albevex", MMApplication.channel);
		assertEquals("http://um.example/api/app/api/uploadpic.php", MMApplication.uploadPicUrl);
		assertEquals("1", PrefsUtil.getValue(app, "hongbao_status"));
		assertEquals("http://www.portal.example/hongbao.html?from=app", PrefsUtil.getValue(app, "hongbao_url"));
		// MainFrame starts the client the Application registered its listener with.
		MMApplication.instance.locationClient.start();
		Start.settle();
		assertEquals("北京市", PrefsUtil.getValue(app, "my_local_city"));
		assertEquals("北京市", PrefsUtil.getValue(app, "cityname"));
		assertEquals(39.915119, MMApplication.latitude, 1e-6);
	}

	@Test
	public void launcherRoutesFirstRunToGuideNoUserToLoginShowElseThroughLaunch() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(Guide.class.getName(), next(IsFirstUsed.class).getComponent().getClassName());
		PrefsUtil.setPrefs(app, new String[] { "IsFirstUsed", "1" });
		assertEquals(LoginShow.class.getName(), next(IsFirstUsed.class).getComponent().getClassName());

		// The splash with no user and no stored account opens the login.
		Intent login = next(Launch.class);
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		assertEquals("isLaunch", login.getStringExtra("isLaunch"));

		// With a stored account, the splash signs it in again and opens the main frame.
		LoginUserInfoBean user = new LoginUserInfoBean();
		user.setUid("2");
		user.setUsername("lily");
		user.setHash("h2");
		new UserDao(app).insert(user);
		assertEquals(MainFrame.class.getName(), next(Launch.class).getComponent().getClassName());
		assertEquals("2", PrefsUtil.getUserPref(app, "uid"));
		assertEquals("lily", PrefsUtil.getUserPref(app, "username"));

		assertEquals(Launch.class.getName(), next(IsFirstUsed.class).getComponent().getClassName());
		assertEquals(MainFrame.class.getName(), next(Launch.class).getComponent().getClassName());
	}

	/** Starts a screen as the app does, and returns the screen it starts before finishing. */
	static Intent next(Class<? extends Activity> screen) {
		Activity activity = Start.startActivity(new Intent(RuntimeEnvironment.getApplication(), screen));
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}
}
