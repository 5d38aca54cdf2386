/*
 * Covers private messages, reminders and the member's own lists against StubServer, which is reset
 * before each test. loginAs clears the user and logs in through Login, so a test can switch seed
 * accounts. pmnum reads a user's unread count from the user-center endpoint, checking server state
 * apart from the UI. texts flattens a row's view tree into its texts, each followed by "|". row
 * binds a fresh adapter view, so together they let the tests compare whole rows as strings.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.Start;
import cn.albevex.stub.StubServer;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.PrefsUtil;

/** Private messages, reminders and my lists, from the Mine tab's entries and a user's page. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	/**
	 * JUnit makes a new instance for each test, so this is taken again every time.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void server() {
		StubServer.start();
		StubServer.reset();
	}

	/** Logs in through the login screen as one of the stand-in's seed accounts. */
	private void loginAs(String name) {
		// Clearing first keeps the login from meeting the already-logged-in refusal.
		PrefsUtil.clearUser(app);
		LoginTest.login(name, "123456");
	}

	/** The unread private messages that the server counts for a user. */
	private static String pmnum(String uid) throws Exception {
		// detail=1 asks for the full user-center data; data.pmnum is read as a string.
		String center = LoginTest.post("http://mapi.example/app_cdc/v1_0_0/api/app/usercenter_my.php", "uid=" + uid + "&detail=1");
		return new JSONObject(center).getJSONObject("data").getString("pmnum");
	}

	/** The texts of one list row, its views' texts joined by "|". */
	static String texts(View row) {
		// A TextView ends the recursion; Buttons and EditTexts count too, being TextView
		// subclasses.
		if (row instanceof TextView) {
			return ((TextView) row).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		// Children are walked in order, depth first; the ViewGroup test in the condition makes any
		// other plain View add nothing.
		for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
			all.append(texts(((ViewGroup) row).getChildAt(i)));
		}
		return all.toString();
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter inflate and bind a new row from current data.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void aMessageShowsInBothThreadsAndHerUnreadCountUntilSheReadsIt() throws Exception {
		loginAs("小雨妈妈");
		UserInfo her = (UserInfo) Start.startActivity(new Intent(app, UserInfo.class).putExtra("onesuid", "2")
				.putExtra("onesname", "糖糖妈"));
		// GuideTest.click returns the intent the click started; its touid is the onesuid given to
		// UserInfo.
		Intent open = GuideTest.click(her, R.id.tv_send);
		assertEquals("2", open.getStringExtra("touid"));
		SendMessage thread = (SendMessage) Start.startActivity(open);
		assertEquals("糖糖妈", ((TextView) thread.findViewById(R.id.tv_title)).getText().toString());
		thread.findViewById(R.id.tv_send).performClick();
		// An empty box is refused before any request.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) thread.findViewById(R.id.et_message)).setText("周末一起去公园吗");
		thread.findViewById(R.id.tv_send).performClick();
		Start.settle();
		ListView list = (ListView) thread.findViewById(R.id.message_listview);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(texts(row(list, 0)).startsWith("周末一起去公园吗|"));
		// After sending, the box is emptied and the server counts one unread message for uid 2.
		assertEquals("", ((EditText) thread.findViewById(R.id.et_message)).getText().toString());
		assertEquals("1", pmnum("2"));
		// A picture in a message opens the viewer.
		Start.settle();
		// The picture message is posted straight to the API as uid 1, making it the newest in the
		// conversation.
		LoginTest.post(ApiUrls.SEND_MESSAGE, "uid=1&touid=2&message=[img]http://img.sharehost.example/img/a.png[/img]");

		loginAs("糖糖妈");
		MessageList conversations = (MessageList) Start.startActivity(new Intent(app, MessageList.class));
		ListView rows = (ListView) conversations.findViewById(R.id.paged_listview);
		// Header and footer rows are subtracted, so 1 means a single conversation although two
		// messages were sent.
		assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		String row = texts(row(rows, rows.getHeaderViewsCount()));
		// The row starts with the sender's name and ends with the last message and the new marker.
		assertTrue(row, row.startsWith("小雨妈妈|") && row.endsWith("|[img]http://img.sharehost.example/img/a.png[/img]|新|"));
		// The last broadcast, sent when the list opened, carries pmnum 0 to clear the badge.
		Intent cleared = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("0", cleared.getStringExtra("pmnum"));
		rows.performItemClick(null, 1, 0);
		open = shadowOf(conversations).getNextStartedActivity();
		// The clicked conversation opens a thread toward the sender, uid 1.
		assertEquals("1", open.getStringExtra("touid"));
		thread = (SendMessage) Start.startActivity(open);
		list = (ListView) thread.findViewById(R.id.message_listview);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(texts(row(list, 0)).startsWith("周末一起去公园吗|"));
		// Opening the thread marks the messages read, so the server count for uid 2 drops to 0.
		assertEquals("0", pmnum("2"));
		View picture = row(list, 1);
		ViewGroup body = (ViewGroup) picture.findViewById(R.id.notice_detai_layout);
		// The thumbnail is the first child of the first child of the message body layout.
		ImageView thumbnail = (ImageView) ((ViewGroup) body.getChildAt(0)).getChildAt(0);
		thumbnail.performClick();
		// Tapping it shows a popup window whose photo view is visible.
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
		assertTrue(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.iv_photo).isShown());
	}

	@Test
	public void remindersOpenTheirPostOrUserAndAreReadOnce() throws Exception {
		// The seed's replies to her posts and follow of her are her reminders.
		loginAs("小雨妈妈");
		RemindList remind = (RemindList) Start.startActivity(new Intent(app, RemindList.class));
		ListView rows = (ListView) remind.findViewById(R.id.remindlist_listview);
		// Opening the list shows three reminders; its last broadcast and the server's noticenum
		// both report 0 afterwards.
		assertEquals(3, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		Intent cleared = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("0", cleared.getStringExtra("noticenum"));
		String center = LoginTest.post("http://mapi.example/app_cdc/v1_0_0/api/app/usercenter_my.php", "uid=1&detail=1");
		assertEquals("0", new JSONObject(center).getJSONObject("data").getString("noticenum"));
		String[] opened = new String[3];
		// Each click's started intent is summed up as short class name, tid, onesuid and fid, with
		// null for a missing extra.
		for (int i = 1; i <= 3; i++) {
			rows.performItemClick(null, i, 0);
			Intent next = shadowOf(remind).getNextStartedActivity();
			opened[i - 1] = next.getComponent().getShortClassName() + ":" + next.getStringExtra("tid") + ":"
					+ next.getStringExtra("onesuid") + ":" + next.getStringExtra("fid");
			// Rows that open a post also carry isRemind "yes".
			if (next.getStringExtra("tid") != null) {
				assertEquals("yes", next.getStringExtra("isRemind"));
			}
		}
		// The follow opens the follower's page; the two replies open their posts in PostsDetail
		// and CirclePostDetail.
		assertEquals(".UserInfo:null:2:null|.PostsDetail:7004:null:501|.CirclePostDetail:7001:null:103", String.join("|", opened));
	}

	@Test
	public void myPostsRepliesAndCollectionsOpenTheirPosts() {
		loginAs("小雨妈妈");
		PublishPostsList posts = (PublishPostsList) Start.startActivity(new Intent(app, PublishPostsList.class).putExtra("uid", "1"));
		ListView rows = (ListView) posts.findViewById(R.id.paged_listview);
		// Two posts by uid 1 are listed; the click at position 2 opens the one with tid 7001 and
		// passes its title.
		assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		assertTrue(texts(row(rows, 1)).contains("朝阳公园附近有好的早教中心吗"));
		rows.performItemClick(null, 2, 0);
		Intent detail = shadowOf(posts).getNextStartedActivity();
		assertEquals("7001|宝宝半岁了，辅食怎么添加？", detail.getStringExtra("tid") + "|" + detail.getStringExtra("title"));

		MyReplyList replies = (MyReplyList) Start.startActivity(new Intent(app, MyReplyList.class));
		rows = (ListView) replies.findViewById(R.id.paged_listview);
		assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		rows.performItemClick(null, 1, 0);
		// The one reply opens its post, tid 7002.
		assertEquals("7002", shadowOf(replies).getNextStartedActivity().getStringExtra("tid"));

		MyColloctList collections = (MyColloctList) Start.startActivity(new Intent(app, MyColloctList.class));
		// With nothing collected, the empty-prompt layout is visible with its text.
		assertEquals(View.VISIBLE, collections.findViewById(R.id.promt_lay).getVisibility());
		assertEquals("还没有收藏", ((TextView) collections.findViewById(R.id.common_font_title_id)).getText().toString());
	}
}
