/*
 * Loads a fixed server page in an embedded WebView with JavaScript turned on; the back label
 * closes the screen.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.albevex.util.ApiUrls;

/**
 * 好孕礼包：在应用内打开服务器上的好礼页面
 */
public class GoodGravidityGift extends BaseActivity implements View.OnClickListener {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.good_gravidity_gift);
		findViewById(R.id.tv_back).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(ApiUrls.GOOD_GIFT_URL);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_back) {
			finish();
		}
	}
}
