/*
 * Shows the about screen. The version line reads "V" plus the value from
 * ShareHelper.getAppVersion, the agreement text is built from an HTML string, and the link line is
 * underlined. Clicks on the agreement text or the link line open WebViewDetail, passing the page
 * URL and title as the extras "urlpath" and "title".
 */
package cn.albevex.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.ShareHelper;

public class About extends BaseActivity implements OnClickListener {

	private TextView context;
	private TextView tv;
	private TextView linke;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		linke=(TextView) findViewById(R.id.about_wap_line);
		tv = (TextView) findViewById(R.id.about_versionTV);
		context = (TextView) findViewById(R.id.agreeTV);
		String s="<font color='#404040'>使用本APP需注册示例社区且同意本APP的</font><font color='#57a42'>服务条款</font><font color='#404040'>。宝宝疫苗管家”手机版软件是由广州市疾病预防控制中心与“示例站点”，向公众推出发布的，疫苗接种自我管理、相关疾病科普的信息服务产品。</font>";
		// Html.fromHtml turns the font tags into colored spans, so one TextView shows the text in
		// two colors.
		context.setText(Html.fromHtml(s));
		context.setOnClickListener(this);
		tv.setText("V" + ShareHelper.getAppVersion(this));
		// OR-ing into the current flags adds the underline without clearing any flag already set
		// on this paint.
		linke.getPaint().setFlags(linke.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);//下划线
		
		linke.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreeTV:
			Intent intent2 = new Intent(this, WebViewDetail.class);
			// Only the agreement page is launched with clear-top and new-task flags; the link-line
			// page below carries no extra flags.
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent2.putExtra("urlpath",  "http://app.example/cdc_protocol.html");
			intent2.putExtra("title", "用户协议");
			ActivityStackManager.getInstance().startActivity(this, intent2);
			break;
		case R.id.about_wap_line:
			Intent wap = new Intent(this, WebViewDetail.class);
			wap.putExtra("urlpath", "http://app.sapling.example/cdc/wap.html");
			wap.putExtra("title", "手机版网站");
			ActivityStackManager.getInstance().startActivity(this, wap);
			break;
		default:
			break;
		}
	}
}
