/*
 * Robolectric tests of replying from a thread detail, run with uid "2" against a stub server reset
 * before each test. `reply` takes the request the detail started for result, runs the reply
 * screen, and, only when that screen finishes, hands its result code back to the detail and
 * settles so the detail reloads. The test covers a blank reply that stays put, a quoted reply to a
 * floor, and a reply to the post with no quote.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import cn.albevex.Start;
import cn.albevex.stub.StubServer;

/** Reply to a floor (quoted) or to the post; the detail reloads and shows the reply. */
@RunWith(RobolectricTestRunner.class)
public class ReplyPostsTest {

	@Before
	public void server() {
		StubServer.start();
		StubServer.reset();
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("uid", "2").commit();
	}

	/** Writes in the reply screen the detail started, sends it and hands its result back to the detail. */
	static ReplyPosts reply(ThreadDetail detail, String text) {
		// Robolectric removes the intent it returns, so every tap on a reply button must be
		// followed by its own `reply` call.
		IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		ReplyPosts reply = (ReplyPosts) Start.startActivity(started.intent);
		((EditText) reply.findViewById(R.id.et_content)).setText(text);
		reply.findViewById(R.id.tv_send).performClick();
		Start.settle();
		// A rejected reply leaves the screen open, so the detail gets no result and does not
		// reload.
		if (reply.isFinishing()) {
			shadowOf(detail).receiveResult(started.intent, shadowOf(reply).getResultCode(), null);
			Start.settle();
		}
		return reply;
	}

	@Test
	public void aQuotedReplyToAFloorAndAReplyToThePostShowInTheReloadedDetail() {
		CirclePostDetail detail = PostsDetailTest.open(CirclePostDetail.class, "102", "7002");
		PostsDetailTest.floors(detail).get(1).findViewById(R.id.tv_reply_some).performClick();
		// Whitespace only counts as empty: the screen stays, the field takes focus, and no floor
		// is added.
		ReplyPosts empty = reply(detail, "  ");
		assertFalse(empty.isFinishing());
		assertTrue(empty.findViewById(R.id.et_content).isFocused());
		assertEquals(2, detail.floors.size());

		PostsDetailTest.floors(detail).get(1).findViewById(R.id.tv_reply_some).performClick();
		ReplyPosts sent = reply(detail, "谢谢，今晚试试");
		// Opened from a circle detail, the reply screen is the `CircleReplyPosts` subclass.
		assertTrue(sent instanceof CircleReplyPosts);
		assertEquals(Activity.RESULT_OK, shadowOf(sent).getResultCode());
		List<View> rows = PostsDetailTest.floors(detail);
		assertEquals(3, rows.size());
		List<String> third = PostsDetailTest.texts(rows.get(2));
		// A reply to floor 2 carries that floor's author and text as a quote line above the new
		// text.
		assertTrue(third.containsAll(List.of("3楼", "糖糖妈", "小雨妈妈: 睡前泡泡脚会好一些。", "谢谢，今晚试试")));
		// The reload adds a view, 153 to 154, and replies go from 1 to 2.
		assertEquals("浏览 154   回复 2", ((TextView) detail.findViewById(R.id.tv_counts)).getText().toString());

		PostsDetail city = PostsDetailTest.open(PostsDetail.class, "501", "7004");
		city.findViewById(R.id.tv_reply).performClick();
		reply(city, "我家附近也有一家");
		List<String> last = PostsDetailTest.texts(PostsDetailTest.floors(city).get(2));
		assertTrue(last.containsAll(List.of("3楼", "我家附近也有一家")));
		// A reply to the post itself, sent from `tv_reply`, quotes nothing from the first floor.
		assertFalse(last.contains("小雨妈妈: 朝阳公园附近有好的早教中心吗"));
	}
}
