/*
 * Drives one must-buy item screen against the stub server while uid 1 is signed in, and then
 * follows its reply screen. The order is fixed: loaded contents, a like and its undo, the buy
 * page, the share popup, then the reply flow. Start.settle runs after each like or reply click,
 * before its result is read. The reply screen's result is handed back to the detail by hand, so
 * the reply count on the detail is checked last.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.stub.StubServer;
import cn.albevex.util.PrefsUtil;

/** A must-buy item: its contents, liking and unliking with who liked it, the buy link, replies and sharing. */
@RunWith(RobolectricTestRunner.class)
public class MustBuyDetailTest {

	@Test
	public void likeBuyReplyAndShare() {
		StubServer.start();
		StubServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		// Stores uid 1 in the user prefs before the activity starts, so the screen loads for that
		// user.
		PrefsUtil.setUserPref(app, new String[] { "uid", "1" });
		MustBuyDetail detail = (MustBuyDetail) Start.startActivity(new Intent(app, MustBuyDetail.class)
				.putExtra("rid", "1").putExtra("title", "婴儿纯棉连体衣").putExtra("intro", "A类纯棉，宝宝贴身穿更安心"));
		// tv_title shows the intro extra, not the title extra; the price comes from the stub's
		// data for rid 1.
		assertEquals("A类纯棉，宝宝贴身穿更安心", detail.tv_title.getText().toString());
		assertEquals("￥79.00", detail.tv_now.getText().toString());
		assertEquals(2, detail.lists.size());

		// A second click toggles the like back: the count goes 1 then 0, and the avatar row gains
		// and then loses one icon.
		detail.ll_love.performClick();
		Start.settle();
		assertEquals("喜欢的人有1位", detail.tv_love.getText().toString());
		assertEquals(1, detail.ll_icon.getChildCount());
		detail.ll_love.performClick();
		Start.settle();
		assertEquals("喜欢的人有0位", detail.tv_love.getText().toString());
		assertEquals(0, detail.ll_icon.getChildCount());

		detail.bt_buy.performClick();
		Intent buy = shadowOf(detail).getNextStartedActivity();
		assertEquals(WebViewDetail.class.getName(), buy.getComponent().getClassName());
		// The buy page path is built from rid 1 and passed in the urlpath extra.
		assertEquals("http://www.portal.example/buy/1.html", buy.getStringExtra("urlpath"));

		detail.tv_share.performClick();
		PopupWindow share = shadowOf(app).getLatestPopupWindow();
		assertTrue(share.isShowing());
		assertNotNull(share.getContentView().findViewById(R.id.share_wechat_icon));

		detail.ll_reply.performClick();
		Intent replies = shadowOf(detail).getNextStartedActivity();
		assertEquals("1", replies.getStringExtra("rid"));
		MustBuyReply reply = (MustBuyReply) Start.startActivity(replies);
		// A reply of only spaces is expected to be refused, so the list stays empty after
		// settling.
		reply.ed_content.setText("  ");
		reply.ib_reply.performClick();
		Start.settle();
		assertEquals(0, reply.lists.size());
		reply.ed_content.setText("很好用");
		reply.ib_reply.performClick();
		Start.settle();
		assertEquals(1, reply.lists.size());
		assertEquals("很好用", reply.lists.get(0).getContent());
		// The reply's time shows as a date and time.
		ListView list = reply.findViewById(R.id.lv_reply);
		// The row at the header count is the first reply below any header views.
		String time = ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_friend_time)).getText().toString();
		assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
		reply.findViewById(R.id.ib_back).performClick();
		// The reply's result code and intent are passed to the detail here; after that the
		// detail's reply counter reads 1.
		shadowOf(detail).receiveResult(replies, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
		assertEquals("1", detail.tv_reply.getText().toString());
	}
}
