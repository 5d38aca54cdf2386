/*
 * Checks that a like given in the must-buy list reaches the signed-in user's own list, and that
 * liking the item again removes it there. Before each test the stub server is started and reset,
 * and uid 1 is stored as the user. Rows are built from the list adapter with the pull header
 * skipped. The same MustBuy screen serves both lists; the isMy extra switches it to the user's
 * list, titled 我的必买.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.stub.StubServer;
import cn.albevex.util.PrefsUtil;

/** The must-buy list from the discover tab and "my" must-buy from the Mine tab: liking, unliking, opening an item. */
@RunWith(RobolectricTestRunner.class)
public class MustBuyTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signIn() {
		StubServer.start();
		StubServer.reset();
		PrefsUtil.setUserPref(app, new String[] { "uid", "1" });
	}

	/** The row of an item as laid out (row 0 is the pull header). */
	static View row(ListView list, int item) {
		// item + 1 skips the pull header at adapter position 0, so item 0 is the first data row.
		View v = list.getAdapter().getView(item + 1, null, list);
		list.layout(0, 0, 480, 4000);
		return v;
	}

	@Test
	public void likeFromTheListThenFindItInMyListAndOpenIt() {
		MustBuy buy = (MustBuy) Start.startActivity(new Intent(app, MustBuy.class));
		ListView list = (ListView) buy.findViewById(R.id.lv_mustbuy);
		assertEquals(3, buy.lists.size());
		View first = row(list, 0);
		assertEquals("婴儿纯棉连体衣", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("0", ((TextView) first.findViewById(R.id.tv_number)).getText().toString());
		first.findViewById(R.id.ll_love).performClick();
		Start.settle();
		// The row is built again, so the count is read from a fresh view after the like has
		// settled.
		assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.tv_number)).getText().toString());

		// Opened with isMy, the screen lists only the user's liked items, here the single one
		// liked above.
		MustBuy mine = (MustBuy) Start.startActivity(new Intent(app, MustBuy.class).putExtra("isMy", true));
		assertEquals("我的必买", ((TextView) mine.findViewById(R.id.tv_top)).getText().toString());
		assertEquals(1, mine.lists.size());
		ListView myList = (ListView) mine.findViewById(R.id.lv_mustbuy);
		// Position 1 is the first item because position 0 is the pull header; the started intent
		// carries that item's rid and title.
		myList.performItemClick(row(myList, 0), 1, 0);
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals(MustBuyDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("rid"));
		assertEquals("婴儿纯棉连体衣", detail.getStringExtra("title"));

		// The same call cancels: the like goes and the item leaves "my" list.
		row(myList, 0).findViewById(R.id.ll_love).performClick();
		Start.settle();
		assertEquals("0", ((TextView) row(myList, 0).findViewById(R.id.tv_number)).getText().toString());
		// Reopened after the unlike, the user's list comes back empty.
		mine = (MustBuy) Start.startActivity(new Intent(app, MustBuy.class).putExtra("isMy", true));
		assertEquals(0, mine.lists.size());
	}
}
