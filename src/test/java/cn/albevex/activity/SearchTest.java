package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.util.PrefsUtil;

/** Search threads and users from the keyword cloud of past searches, follow a user found, the bottom ad. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** The keywords the cloud shows. */
	private static Set<String> cloud(Search search) {
		ViewGroup flow = (ViewGroup) search.findViewById(R.id.keywordsFlow);
		Set<String> words = new HashSet<String>();
		for (int i = 0; i < flow.getChildCount(); i++) {
			words.add(((TextView) flow.getChildAt(i)).getText().toString());
		}
		return words;
	}

	private static TextView keyword(Search search, String word) {
		ViewGroup flow = (ViewGroup) search.findViewById(R.id.keywordsFlow);
		for (int i = 0; i < flow.getChildCount(); i++) {
			if (((TextView) flow.getChildAt(i)).getText().toString().equals(word)) {
				return (TextView) flow.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void keywordCloudSearchesThreadsAndUsersAndAUserFoundIsFollowed() {
		Application app = RuntimeEnvironment.getApplication();
		SameCityTest.login("小雨妈妈", false);
		// Earlier searches: two of threads, five of users.
		for (String word : new String[] { "辅食", "杭州" }) {
			PrefsUtil.addHistoryKey(app, word, "searchCirclekey");
		}
		for (String word : new String[] { "早教", "果果", "小雨", "杭州妈妈", "糖糖" }) {
			PrefsUtil.addHistoryKey(app, word, "searchUserkey");
		}
		// The circle tab's search button.
		Search search = (Search) Start.startActivity(new Intent(app, Search.class).putExtra("site", "mmq").putExtra("fidName", ""));
		assertEquals(new HashSet<String>(Arrays.asList("杭州", "辅食")), cloud(search));

		// The bottom ad shows, and a tap opens its page.
		assertEquals(View.VISIBLE, search.findViewById(R.id.iv_banner).getVisibility());
		search.findViewById(R.id.iv_banner).performClick();
		Intent ad = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		assertEquals("http://www.portal.example/ad/3.html", ad.getDataString());

		keyword(search, "杭州").performClick();
		Start.settle();
		assertEquals("杭州", ((EditText) search.findViewById(R.id.search_edit)).getText().toString());
		ListView threads = (ListView) search.findViewById(R.id.list_detail);
		assertEquals(View.VISIBLE, threads.getVisibility());
		// 20 threads a page between the list's pull header and footer; the next page holds the other 2.
		assertEquals(22, threads.getCount());
		Pull.loadMore(threads);
		assertEquals(24, threads.getCount());
		threads.performItemClick(null, 1, 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(CirclePostDetail.class.getName(), open.getComponent().getClassName());
		assertEquals("7101", open.getStringExtra("tid"));
		assertEquals("107", open.getStringExtra("fid"));
		// A search that finds nothing shows its panel, until a search lists results.
		((EditText) search.findViewById(R.id.search_edit)).setText("没有的话题");
		search.findViewById(R.id.search_btn).performClick();
		Start.settle();
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_error).getVisibility());

		// The user tab's cloud holds its own, longer history, all of it shown.
		search.findViewById(R.id.author_search_img).performClick();
		Start.settle();
		assertEquals(new HashSet<String>(Arrays.asList("早教", "果果", "小雨", "杭州妈妈", "糖糖")), cloud(search));
		((EditText) search.findViewById(R.id.search_edit)).setText("杭州妈妈");
		search.findViewById(R.id.search_btn).performClick();
		Start.settle();
		ListView users = (ListView) search.findViewById(R.id.search_list);
		assertEquals(22, users.getCount());
		assertEquals(View.GONE, search.findViewById(R.id.ll_error).getVisibility());
		Pull.loadMore(users);
		assertEquals(24, users.getCount());
		assertEquals("杭州妈妈1", NearbyMamaTest.row(users, 1, R.id.tag_user_list_name).getText().toString());
		assertEquals("关注", NearbyMamaTest.row(users, 1, R.id.tag_user_list_btn).getText().toString());
		NearbyMamaTest.row(users, 1, R.id.tag_user_list_btn).performClick();
		Start.settle();
		assertEquals("已关注", NearbyMamaTest.row(users, 1, R.id.tag_user_list_btn).getText().toString());
		users.performItemClick(null, 1, 0);
		assertEquals("101", shadowOf(app).getNextStartedActivity().getStringExtra("onesuid"));
		// The search heads the user tab's history.
		assertEquals("杭州妈妈", PrefsUtil.getHistoryKeys(app, null, "searchUserkey")[0]);
	}
}
