/*
 * Robolectric test of the recommended-apps list. It registers a launcher activity for one package
 * with the shadow package manager so that app counts as installed, then checks that clicking a
 * missing app opens its download address and clicking the installed one launches it.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.stub.StubServer;

/** The recommended apps from the side menu: an installed one opens, another is downloaded. */
@RunWith(RobolectricTestRunner.class)
public class AppRecommendListTest {

	@Test
	public void installedAppOpensOtherGoesToItsDownload() {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// Registering a launcher match for this package lets the screen find it as installed.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("cn.albevex.calendar");
		ResolveInfo installed = new ResolveInfo();
		installed.activityInfo = new ActivityInfo();
		installed.activityInfo.packageName = "cn.albevex.calendar";
		installed.activityInfo.name = "cn.albevex.calendar.Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, installed);

		AppRecommendList apps = (AppRecommendList) Start.startActivity(new Intent(app, AppRecommendList.class));
		assertEquals(2, apps.lists.size());
		View row = apps.listView.getAdapter().getView(1, null, apps.listView);
		assertEquals("宝宝听听", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		// Row 1 is not installed, so the click gives an ACTION_VIEW intent for its download
		// address.
		apps.listView.performItemClick(row, 1, 0);
		Intent download = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://downloads.example/android/songs/current/songs.apk", download.getDataString());

		// Row 2 is the registered package, so its click starts an activity in that package.
		apps.listView.performItemClick(row, 2, 0);
		assertEquals("cn.albevex.calendar", shadowOf(apps).getNextStartedActivity().getComponent().getPackageName());
	}
}
