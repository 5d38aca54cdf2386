/*
 * Shows a tool-box screen with four category tabs that swap fragments inside one container, or a
 * single all-tools fragment when the server says tabs are off. onCreate applies the skin theme
 * before inflating. isNightMode then picks the tab colours and drawables, init wires the views and
 * highlights the second tab, and isOpenNavation asks the server whether to show tabs. The callback
 * fills the container with either the second-tab fragment or the all-tools fragment. Later tab
 * clicks hide the other three fragments through changItem and then add or show the chosen one, so
 * the four fragment fields are shared state that is created lazily and reused.
 */
package cn.albevex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.bean.ToolsBean;
import cn.albevex.fragment.UsualToolsFragmentAll;
import cn.albevex.fragment.UsualToolsFragmentFour;
import cn.albevex.fragment.UsualToolsFragmentOne;
import cn.albevex.fragment.UsualToolsFragmentThree;
import cn.albevex.fragment.UsualToolsFragmentTwo;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SkinConfig;
import cn.albevex.util.EventReporter;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.SignUtil;
import cn.albevex.util.BeanJsonParser;
import cn.albevex.util.JsonResponseUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * 常用工具
 */
public class UsualTools extends FragmentActivity implements View.OnClickListener{
	ImageView iv_back,split_line;
	TextView title,tv1,tv2,tv3,tv4;
	AQuery aq;
	UsualToolsFragmentAll fragmentAll;
	UsualToolsFragmentThree fragmentThree;
	UsualToolsFragmentTwo fragmentTwo;
	UsualToolsFragmentFour fragmentFour;
	UsualToolsFragmentOne fragmentOne;
	FragmentManager fragmentManager;
	SkinConfig skManager;
	int theme;
	/**
	 * Day-theme drawables for the selected tab and the divider; isNightMode overwrites them for
	 * the night skin before init reads them.
	 */
	int ButtonBg = R.drawable.tools_tab_bg,split_bg=R.drawable.tools_split_line;
	/**
	 * Unselected tab text colour (RGB 87,164,36); colorChoice below is the selected tab's colour,
	 * white in the day theme.
	 */
	int colorDefault = Color.rgb(87, 164, 36);
	int colorChoice = Color.WHITE;
	LinearLayout navgation_lay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme has to run before super.onCreate and setContentView so the inflated layout
		// picks up the skin's attributes.
		setTheme(new SkinConfig(this).getSkinResId());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools);
		// Order matters here: isNightMode sets ButtonBg, split_bg and the colours that init and
		// changItem then apply, so calling init first would leave day values on the divider and on
		// the first highlighted tab.
		isNightMode();
		init();
		isOpenNavation();
	}
	
	void isNightMode(){
		skManager = new SkinConfig(this);
		if (skManager != null) {
			int skinId = skManager.getSkinResId();
			// theme starts at 0, so the first call adopts any nonzero skin id; only the night
			// style changes the colour and drawable fields, and every other skin keeps the day
			// defaults.
			if (theme != skinId) {
				theme = skinId;
				// night theme: switch tab background, text colours and divider
				if (theme==R.style.night) {
					ButtonBg = R.drawable.tools_tab_bg_night;
					colorChoice = getResources().getColor(R.color.nightTextColor1);
					colorDefault=getResources().getColor(R.color.nightTextColor3);
					split_bg=R.drawable.tools_split_line_night;
				}
			}
		}
	}

	void init(){
		aq =  new AQuery(this);
		split_line=(ImageView) findViewById(R.id.split_line);
		split_line.setBackgroundResource(split_bg);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		navgation_lay=(LinearLayout) findViewById(R.id.navgation_lay);
		
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("百宝箱");
		
		tv1=(TextView) findViewById(R.id.tv1);
		tv1.setText("备孕");
		tv1.setOnClickListener(this);
		
		tv2=(TextView) findViewById(R.id.tv2);
		tv2.setText("怀孕");
		tv2.setOnClickListener(this);
		
		tv3=(TextView) findViewById(R.id.tv3);
		tv3.setOnClickListener(this);
		tv3.setText("育儿");
		
		tv4=(TextView) findViewById(R.id.tv4);
		tv4.setOnClickListener(this);
		tv4.setText("其他");
		fragmentManager=this.getSupportFragmentManager();
		// This only highlights the second tab; no fragment is attached yet, which happens in
		// isOpenNavationCallBack once the server answers.
		changItem(R.id.tv2);
	}
	
	/**
	 * Restyles the tabs for the tapped id: the chosen tab gets ButtonBg and colorChoice, the other
	 * three lose their background and get colorDefault, and the other three fragments are hidden.
	 * It never shows the chosen fragment, which onClick does afterwards. An unknown id changes
	 * nothing.
	 */
	void changItem(int id)
	{
		switch (id) {
		case R.id.tv1:
			
			hidden(fragmentTwo);
			hidden(fragmentThree);
			hidden(fragmentFour);
			tv1.setBackgroundResource(ButtonBg);
			tv1.setTextColor(colorChoice);
			tv2.setTextColor(colorDefault);
			tv3.setTextColor(colorDefault);
			tv4.setTextColor(colorDefault);
			tv2.setBackgroundDrawable(null);
			tv3.setBackgroundDrawable(null);
			tv4.setBackgroundDrawable(null);
			break;
		case R.id.tv2:
			
			hidden(fragmentOne);
			hidden(fragmentThree);
			hidden(fragmentFour);
			tv2.setBackgroundResource(ButtonBg);
			tv2.setTextColor(colorChoice);
			tv1.setTextColor(colorDefault);
			tv3.setTextColor(colorDefault);
			tv4.setTextColor(colorDefault);
			tv1.setBackgroundDrawable(null);
			tv3.setBackgroundDrawable(null);
			tv4.setBackgroundDrawable(null);
			break;
		case R.id.tv3:
			hidden(fragmentOne);
			hidden(fragmentTwo);
			hidden(fragmentFour);
			tv3.setBackgroundResource(ButtonBg);
			tv3.setTextColor(colorChoice);
			tv1.setTextColor(colorDefault);
			tv2.setTextColor(colorDefault);
			tv4.setTextColor(colorDefault);
			tv2.setBackgroundDrawable(null);
			tv1.setBackgroundDrawable(null);
			tv4.setBackgroundDrawable(null);
			break;
		case R.id.tv4:
			hidden(fragmentOne);
			hidden(fragmentTwo);
			hidden(fragmentThree);
			tv4.setBackgroundResource(ButtonBg);
			tv4.setTextColor(colorChoice);
			tv1.setTextColor(colorDefault);
			tv3.setTextColor(colorDefault);
			tv2.setTextColor(colorDefault);
			tv1.setBackgroundDrawable(null);
			tv3.setBackgroundDrawable(null);
			tv2.setBackgroundDrawable(null);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fragments that were never created are skipped; each hide is committed as its own
	 * transaction.
	 */
	void hidden(Fragment fragment)
	{
		if (fragment!=null) {
			fragmentManager.beginTransaction().hide(fragment).commit();
		}
	}
	
	void isOpenNavation(){
		// The loading view stays up until the callback hides it, whether or not a body arrived.
		findViewById(R.id.loading).setVisibility(View.VISIBLE);
		Map<String,String> params = new HashMap<String ,String>();
		params.put("source", "1");
		params.put("app_tid", "1");
		params.put("t", PrefsUtil.getSignTime(UsualTools.this));
		// sign builds the request URL from the base address and params; the same params map is
		// also passed to ajax as the request body.
		String url= SignUtil.sign("http://api.example/cdc/v1_0_0/api/tools/app_type_list.php", params);
		// AQuery calls back the public method with this name on this activity, so renaming
		// isOpenNavationCallBack silently breaks the response handling.
		aq.ajax(url, params, String.class, UsualTools.this,"isOpenNavationCallBack");
	}
	
	/**
	 * json is null when the request failed. A non-null body still has to pass
	 * checkStatusWithToast, and only then is the data's status field read.
	 */
	public void isOpenNavationCallBack(String url,String json,AjaxStatus status){
		findViewById(R.id.loading).setVisibility(View.GONE);
			if (json != null) {
				if (JsonResponseUtil.checkStatusWithToast(
						UsualTools.this, json, true)) {
					new BeanJsonParser<ToolsBean>(ToolsBean.class);
					String status_str=BeanJsonParser.getDataString(json, "status");
					// status "1": show the category tabs, otherwise a single list of all tools
					if (status_str.equals("1")) {
						navgation_lay.setVisibility(View.VISIBLE);
						fragmentTwo=new UsualToolsFragmentTwo();
						fragmentManager.beginTransaction().replace(R.id.layout_fragment, fragmentTwo).commit();
					}else {
						navgation_lay.setVisibility(View.GONE);
						fragmentAll=new UsualToolsFragmentAll();
						fragmentManager.beginTransaction().replace(R.id.layout_fragment, fragmentAll).commit();
					}
				}
			}else {
				ToastUtil.showToast(UsualTools.this, "获取失败");
			}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv1:
			
			EventReporter.reportEvent(UsualTools.this, "find_toolsguide1");
			changItem(R.id.tv1);
			if (fragmentOne==null) {
				fragmentOne=new UsualToolsFragmentOne();
				fragmentManager.beginTransaction().add(R.id.layout_fragment, fragmentOne).commit();
			}else {
				if (fragmentOne.isAdded()) {
					if (fragmentOne.isHidden()) {
						fragmentManager.beginTransaction().show(fragmentOne).commit();
					}
				}else {
					fragmentManager.beginTransaction().add(R.id.layout_fragment, fragmentOne).commit();
				}
			}
			break;
		case R.id.tv2:
			EventReporter.reportEvent(UsualTools.this, "find_toolsguide2");
			changItem(R.id.tv2);
			// When the server returned status "1", fragmentTwo was already set and attached by the
			// callback, so this tab takes the show branch instead of creating a second instance.
			if (fragmentTwo==null) {
				fragmentTwo=new UsualToolsFragmentTwo();
				fragmentManager.beginTransaction().add(R.id.layout_fragment, fragmentTwo).commit();
			}else {
				if (fragmentTwo.isAdded()) {
					if (fragmentTwo.isHidden()) {
						fragmentManager.beginTransaction().show(fragmentTwo).commit();
					}
				}else {
					fragmentManager.beginTransaction().add(R.id.layout_fragment, fragmentTwo).commit();
				}
			}
			break;
		case R.id.tv3:
			
			EventReporter.reportEvent(UsualTools.this, "find_toolsguide3");
			changItem(R.id.tv3);
			if (fragmentThree==null) {
				fragmentThree=new UsualToolsFragmentThree();
				fragmentManager.beginTransaction().add(R.id.layout_fragment, fragmentThree).commit();
			}else {
				if (fragmentThree.isAdded()) {
					if (fragmentThree.isHidden()) {
						fragmentManager.beginTransaction().show(fragmentThree).commit();
					}
				}else {
					fragmentManager.beginTransaction().add(R.id.layout_fragment, fragmentThree).commit();
				}
			}
			break;
		case R.id.tv4:
			
			// Tab four calls changItem before reporting its event, the reverse of the other tabs;
			// the visible result is the same.
			changItem(R.id.tv4);
			EventReporter.reportEvent(UsualTools.this, "find_toolsguide4");
			if (fragmentFour==null) {
				fragmentFour=new UsualToolsFragmentFour();
				fragmentManager.beginTransaction().add(R.id.layout_fragment, fragmentFour).commit();
			}else {
				if (fragmentFour.isAdded()) {
					if (fragmentFour.isHidden()) {
						fragmentManager.beginTransaction().show(fragmentFour).commit();
					}
				}else {
					fragmentManager.beginTransaction().add(R.id.layout_fragment, fragmentFour).commit();
				}
			}
			break;
		default:
			break;
		}
	}
}
