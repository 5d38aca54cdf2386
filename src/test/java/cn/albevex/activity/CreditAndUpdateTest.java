package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.Start;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.data.UserDao;
import cn.albevex.service.UpdateService;
import cn.albevex.stub.StubServer;
import cn.albevex.util.PrefsUtil;

/** The main frame's daily login credit and its version check, which downloads a newer version through the update service. */
@RunWith(RobolectricTestRunner.class)
public class CreditAndUpdateTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@Test
	public void firstStartOfTheDayCreditsAndNewerVersionIsDownloaded() throws Exception {
		StubServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		// An older copy of the app, with an account stored on the device from an earlier day.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		LoginUserInfoBean user = new LoginUserInfoBean();
		user.setUid("1");
		user.setUsername("小雨妈妈");
		user.setStatus("1");
		new UserDao(app).insert(user);
		Start.startActivity(new Intent(app, Launch.class));
		MainFrame frame = (MainFrame) Start.startActivity(shadowOf(app).getNextStartedActivity());
		assertEquals("首次登陆加积分成功", ShadowToast.getTextOfLatestToast());
		String credited = PrefsUtil.getString(app, "Addjifentime");
		assertTrue(Long.parseLong(credited) > 0);
		// The tip says the credit, and nothing of a share.
		assertEquals(List.of("✓", "积分 ", "5"), PostsDetailTest.texts(shadowOf(app).getLatestPopupWindow().getContentView()));

		// The server offers version 1.0: the dialog's update starts the update service with the file's address.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本：修复了已知问题，体验更流畅", shadowOf(offer).getMessage().toString());
		shadowOf(app).clearStartedServices();
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Start.settle();
		Intent update = shadowOf(app).getNextStartedService();
		assertEquals("cn.albevex.vichine.UPDATE_SERVICE", update.getAction());
		assertEquals("http://downloads.example/android/vichine/current/vichine.apk", update.getStringExtra("apkpath"));

		// The service downloads the file and its notification then opens the install.
		File apk = new File("sdcard/mmcircle/" + app.getString(R.string.app_name) + "1.0.apk");
		apk.delete();
		Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
		Start.settle();
		try {
			assertEquals("http://downloads.example/android/vichine/current/vichine.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
			Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
					.getAllNotifications().get(0);
			assertEquals(Notification.FLAG_AUTO_CANCEL, done.flags);
			assertEquals(Intent.ACTION_VIEW, shadowOf(done.contentIntent).getSavedIntent().getAction());
		} finally {
			apk.delete();
		}

		// A second start the same day asks for no credit again.
		frame.finish();
		Start.startActivity(new Intent(app, MainFrame.class));
		assertEquals(credited, PrefsUtil.getString(app, "Addjifentime"));
	}
}
