/*
 * Covers writing a post in a circle. SameCirclePosts starts WritePosts for a result, the post goes
 * to the stub server, and the circle refreshes when the result comes back. A second test posts
 * through CircleWritePosts to the user's city circle. The server starts once per class and is
 * reset before each test, and uid 1 is written to user_info so the screens act for a signed-in
 * user. The opened post must show its picture as an ImageView, not as raw [img] text.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import cn.albevex.Start;
import cn.albevex.stub.StubServer;

/** Write a post with a picture from a circle's write button; the circle's list shows it and it opens. */
@RunWith(RobolectricTestRunner.class)
public class WritePostsTest {

	/**
	 * Runs once for the class, so every test shares one server, and the per-test reset clears what
	 * the last test posted.
	 */
	@BeforeClass
	public static void startServer() {
		// Before the application starts, so that its config request (the picture upload address) is answered.
		StubServer.start();
	}

	@Before
	public void server() {
		StubServer.reset();
		// commit writes synchronously, so the uid is stored before any activity reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
	}

	@Test
	public void aPostWrittenInACircleIsListedThereAndOpensWithItsPicture() throws Exception {
		SameCirclePosts circle = (SameCirclePosts) Start.startActivity(new Intent(RuntimeEnvironment.getApplication(),
				SameCirclePosts.class).putExtra("fid", "301").putExtra("ffname", "北京妇产医院妈妈圈"));
		circle.findViewById(R.id.write).performClick();
		IntentForResult started = shadowOf(circle).getNextStartedActivityForResult();
		assertEquals(WritePosts.class.getName(), started.intent.getComponent().getClassName());
		WritePosts write = (WritePosts) Start.startActivity(started.intent);

		((EditText) write.findViewById(R.id.et_subject)).setText("产检要空腹吗");
		write.findViewById(R.id.tv_send).performClick();
		// A subject with no body does not send; focus moves to the content field instead.
		assertTrue(write.findViewById(R.id.et_content).isFocused());
		((EditText) write.findViewById(R.id.et_content)).setText("明天第一次产检，要不要空腹？");
		write.findViewById(R.id.tv_picture).performClick();
		// The picture button asks for ACTION_PICK for a result, and the test answers that request
		// itself.
		IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The picked image is a four-byte temp file, returned as a file Uri in the result's data.
		File picture = File.createTempFile("pick", ".png");
		Files.write(picture.toPath(), new byte[] { 1, 2, 3, 4 });
		shadowOf(write).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Start.settle();
		assertEquals(View.VISIBLE, write.findViewById(R.id.iv_picture).getVisibility());
		write.findViewById(R.id.tv_send).performClick();
		Start.settle();
		// isFinishing shows the send was accepted and the screen is closing.
		assertTrue(write.isFinishing());

		// The result code that WritePosts set is handed back with no data intent; the circle
		// reloads on it.
		shadowOf(circle).receiveResult(started.intent, shadowOf(write).getResultCode(), null);
		Start.settle();
		ListView list = circle.findViewById(R.id.listview);
		// The new post is expected at adapter position 1, and its row view is built directly from
		// the adapter.
		View row = list.getAdapter().getView(1, null, list);
		assertTrue(String.join("", PostsDetailTest.texts(row)).contains("产检要空腹吗"));
		list.performItemClick(row, 1, 0);
		Intent open = shadowOf(circle).getNextStartedActivity();
		SameCircleDetail detail = (SameCircleDetail) Start.startActivity(open);
		View post = PostsDetailTest.floors(detail).get(0);
		List<String> first = PostsDetailTest.texts(post);
		assertTrue(first.containsAll(List.of("楼主", "小雨妈妈", "明天第一次产检，要不要空腹？")));
		assertFalse(String.join("", first).contains("[img]"));
		LinearLayout body = post.findViewById(R.id.linearlayout);
		// The last child of the post body is a FrameLayout that wraps the picture's ImageView.
		assertTrue(((FrameLayout) body.getChildAt(body.getChildCount() - 1)).getChildAt(0) instanceof ImageView);
	}

	@Test
	public void theWriteButtonPostsToTheCityCircleOfTheUsersCity() throws Exception {
		// The city name decides the title "北京圈" and which city's thread list receives the post.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("cityname", "北京").commit();
		WritePosts write = (WritePosts) Start.startActivity(new Intent(RuntimeEnvironment.getApplication(), CircleWritePosts.class));
		assertEquals("北京圈", ((TextView) write.findViewById(R.id.tv_title)).getText().toString());
		((EditText) write.findViewById(R.id.et_subject)).setText("周末亲子活动");
		((EditText) write.findViewById(R.id.et_content)).setText("有一起去的吗？");
		write.findViewById(R.id.tv_send).performClick();
		Start.settle();
		assertTrue(write.isFinishing());
		// Queries the server's city thread list directly through LoginTest.post to confirm the
		// post was stored under that city.
		String city = LoginTest.post("http://mapi.example/quan_cdc/v1_0_0/api/quan/mmq_thread_list.php", "cityname=北京&uid=1");
		assertTrue(city.contains("周末亲子活动"));
	}
}
