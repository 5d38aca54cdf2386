/*
 * Opens UsualTools and reads each stage's tool list from the fragment of its tab. It opens a web
 * tool, downloads a missing app and then reopens the screen to see the uses counted. list() finds
 * the tab's list among the visible fragments, and row() reads a view's text in a row after the
 * header rows. apps() follows a push jump through MainFrame to a category screen and joins its
 * title with the app titles listed there.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.fragment.UsualToolsFragmentThree;
import cn.albevex.fragment.UsualToolsFragmentTwo;
import cn.albevex.stub.StubServer;

/** Usual tools: the tools of each stage from the server; a web tool opens and a missing app downloads, each use counted; the game and education apps. */
@RunWith(RobolectricTestRunner.class)
public class UsualToolsTest {

	/**
	 * Picks the first fragment whose class is exactly tab and which is not hidden. It returns null
	 * when the tab's fragment is absent or hidden.
	 */
	static ListView list(UsualTools tools, Class<?> tab) {
		for (Fragment f : tools.getSupportFragmentManager().getFragments()) {
			if (f.getClass() == tab && !f.isHidden()) {
				return (ListView) f.getView().findViewById(R.id.listview);
			}
		}
		return null;
	}

	static String row(ListView list, int i, int id) {
		// Uses getChildAt, so i must refer to a row that is laid out; the header count is added to
		// skip the header rows.
		return ((TextView) list.getChildAt(list.getHeaderViewsCount() + i).findViewById(id)).getText().toString();
	}

	@Test
	public void toolsOfEachStageOpenOrDownloadAndCountTheUse() throws Exception {
		StubServer.start();
		StubServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		UsualTools tools = (UsualTools) Start.startActivity(new Intent(app, UsualTools.class));
		ListView pregnancy = list(tools, UsualToolsFragmentTwo.class);
		// The adapter count includes the header and footer rows, so they are subtracted to give
		// the 3 pregnancy tools.
		assertEquals(3, pregnancy.getAdapter().getCount() - pregnancy.getHeaderViewsCount() - pregnancy.getFooterViewsCount());
		assertEquals("孕期食谱 120 启动", row(pregnancy, 0, R.id.tag_tools_list_title) + " " + row(pregnancy, 0, R.id.tag_tools_list_count)
				+ " " + row(pregnancy, 0, R.id.tag_tools_list_btn));

		// Switching to the third tab shows its fragment, which list() then finds among the
		// fragments that are not hidden.
		tools.findViewById(R.id.tv3).performClick();
		Start.settle();
		ListView child = list(tools, UsualToolsFragmentThree.class);
		assertEquals("宝宝身高体重 早教儿歌 下载", row(child, 0, R.id.tag_tools_list_title) + " " + row(child, 1, R.id.tag_tools_list_title)
				+ " " + row(child, 1, R.id.tag_tools_list_btn));
		// The first child-stage tool is a web tool, so its button starts WebViewDetail with the
		// tool's title and page.
		child.getChildAt(child.getHeaderViewsCount()).findViewById(R.id.tag_tools_list_btn).performClick();
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewDetail.class.getName() + " 宝宝身高体重 http://www.portal.example/tools/growth.html", web.getComponent().getClassName()
				+ " " + web.getStringExtra("title") + " " + web.getStringExtra("urlpath"));
		// The second tool's button reads 下载, so the click starts a download rather than a screen.
		child.getChildAt(child.getHeaderViewsCount() + 1).findViewById(R.id.tag_tools_list_btn).performClick();
		Start.settle();
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download is reported through notification id 4.
		assertEquals("正在下载应用...", shadowOf(notices).getNotification(4).tickerText);
		// The downloaded file, which the notification then opens to install.
		File apk = new File(shadowOf(shadowOf(notices).getNotification(4).contentIntent).getSavedIntent().getData().getPath());
		assertEquals("http://downloads.example/android/songs/current/songs.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		// Deletes the downloaded file so it does not stay behind after the test.
		apk.delete();

		// A new screen fetches the tools again. The counts it shows, 65 and 231, record the open
		// and the download done above.
		UsualTools again = (UsualTools) Start.startActivity(new Intent(app, UsualTools.class));
		again.findViewById(R.id.tv3).performClick();
		Start.settle();
		ListView counted = list(again, UsualToolsFragmentThree.class);
		assertEquals("65 231", row(counted, 0, R.id.tag_tools_list_count) + " " + row(counted, 1, R.id.tag_tools_list_count));
	}

	/** The apps of a category, opened as a push's jump opens them through the main frame. */
	static String apps(int jump, Class<?> screen) {
		Application app = RuntimeEnvironment.getApplication();
		// The jump extra makes MainFrame start the category screen, possibly after other
		// activities.
		Start.startActivity(new Intent(app, MainFrame.class).putExtra("jump", jump));
		Intent next;
		// Skips the activities started before it until the one for the requested screen class
		// comes up.
		while (!(next = shadowOf(app).getNextStartedActivity()).getComponent().getClassName().equals(screen.getName())) {
		}
		GamesApp apps = (GamesApp) Start.startActivity(next);
		ListView list = null;
		// Keeps the list of the last fragment returned.
		for (Fragment f : apps.getSupportFragmentManager().getFragments()) {
			list = (ListView) f.getView().findViewById(R.id.listview);
		}
		StringBuilder titles = new StringBuilder(((TextView) apps.findViewById(R.id.tv_title)).getText());
		for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
			titles.append(" ").append(row(list, i, R.id.tag_tools_list_title));
		}
		return titles.toString();
	}

	@Test
	public void gamesAndEducationListTheAppsOfTheirCategory() {
		StubServer.start();
		// Jump 27 leads to the games screen and jump 28 to the education screen, each listed with
		// its title first.
		assertEquals("游戏 宝宝学认字 数字拼图", apps(27, GamesApp.class));
		assertEquals("早教 睡前故事", apps(28, EducationApp.class));
	}
}
