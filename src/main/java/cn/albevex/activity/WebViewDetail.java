/*
 * Shows one web page under a title bar: onCreate reads the "title" and "urlpath" extras from the
 * launching Intent, puts the title in the bar and loads the address in a WebView with JavaScript
 * on, and the back view closes the screen.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 网页详情：标题栏 + WebView 打开 urlpath
 */
public class WebViewDetail extends BaseActivity implements View.OnClickListener{
	TextView tv_title;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_detail);
		findViewById(R.id.tv_back).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getIntent().getStringExtra("title"));
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a plain WebViewClient set, links the user follows load inside this WebView instead
		// of being handed to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("urlpath"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_back) {
			finish();
		}
	}
}
