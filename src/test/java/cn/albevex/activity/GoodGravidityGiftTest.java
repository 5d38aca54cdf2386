/*
 * Starts the pregnancy gift screen directly and checks that its web view last loaded the gift page
 * address from the shared address constants. No server, sign-in or user action is involved.
 */
package cn.albevex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.Start;
import cn.albevex.util.ApiUrls;

/** The pregnancy gift from the side menu: the gift page shown in the app. */
@RunWith(RobolectricTestRunner.class)
public class GoodGravidityGiftTest {

	@Test
	public void showsTheGiftPage() {
		GoodGravidityGift gift = (GoodGravidityGift) Start.startActivity(new Intent(RuntimeEnvironment.getApplication(), GoodGravidityGift.class));
		assertEquals(ApiUrls.GOOD_GIFT_URL, shadowOf((WebView) gift.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
