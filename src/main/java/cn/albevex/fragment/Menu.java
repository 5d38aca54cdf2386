/*
 * Builds the side menu: onCreateView inflates the menu layout, and init looks up its views and
 * makes this fragment the click listener for each entry, so a single onClick switch on the view id
 * routes every tap. Most entries report an analytics event and then open an activity through
 * ActivityStackManager. The red-packet and trial entries start their intents directly, and the
 * external-app entry falls back to downloading an installer. onResume reapplies day or night
 * styling each time the fragment returns, using the views that init stored, so init must run
 * before the first resume.
 */
package cn.albevex.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.AllHospitalCircleList;
import cn.albevex.activity.AllSameAgeCircleList;
import cn.albevex.activity.AppRecommendList;
import cn.albevex.activity.GoodGravidityGift;
import cn.albevex.activity.IsHaveBB;
import cn.albevex.activity.NearbyMama;
import cn.albevex.activity.Search;
import cn.albevex.activity.Setting;
import cn.albevex.activity.SyngeneticLot;
import cn.albevex.activity.WebViewDetail;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.EventReporter;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.SkinConfig;
import cn.albevex.util.ToastUtil;

public class Menu extends Fragment implements View.OnClickListener {
	/**
	 * Reads the current skin choice; it is created once per view in onCreateView and queried by
	 * ChangeSkin on every resume.
	 */
	SkinConfig skinSettingManager;
	
	LinearLayout ll_search;
	/**
	 * mamacircleUrl is the installer address that downapp opens when the external app cannot be
	 * started.
	 */
	String uid,mamacircleUrl="http://downloads.example/android/circle/current/circle.apk";
	Button btn1,btn2;
	/**
	 * Views kept as fields so ChangeSkin can restyle them after init; iv_line is only restyled and
	 * never gets a click listener.
	 */
	View rootView,good_gift,hongbao ,open_mama,nearby_mama_lay,syngenetic_lot,sameage_circle,samehospital_circle,feed_use,app_recommend,iv_line;
	Activity activity;
	ImageView iv_setting,search_btn;
	TextView tv_app,tv_nearby,tv_syngenetic,tv_feed,tv_gift,tv_circle,tv_samehospital,tv_search;
	int theme;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.menu, null);
		// The skin manager and the view fields must be set before onResume calls ChangeSkin, which
		// uses the views without null checks.
		skinSettingManager = new SkinConfig(getActivity());
		init();
		return rootView;
	}

	private void init(){
		// Cached here, but onClick reads the uid again from preferences wherever it needs it.
		uid = PrefsUtil.getUserPref(getActivity(), "uid");
		good_gift = rootView.findViewById(R.id.good_gift);
		good_gift.setOnClickListener(this);
		hongbao = rootView.findViewById(R.id.hongbao);
		hongbao.setOnClickListener(this);
		open_mama = rootView.findViewById(R.id.open_mama);
		open_mama.setOnClickListener(this);
		nearby_mama_lay = rootView.findViewById(R.id.nearby_mama_lay);
		nearby_mama_lay.setOnClickListener(this);
		syngenetic_lot = rootView.findViewById(R.id.syngenetic_lot);
		syngenetic_lot.setOnClickListener(this);
		sameage_circle = rootView.findViewById(R.id.sameage_circle);
		sameage_circle.setOnClickListener(this);
		samehospital_circle = rootView.findViewById(R.id.samehospital_circle);
		samehospital_circle.setOnClickListener(this);
		app_recommend = rootView.findViewById(R.id.app_recommend);
		app_recommend.setOnClickListener(this);		
		feed_use = rootView.findViewById(R.id.feed_use);
		feed_use.setOnClickListener(this);
		
		// The search text and search button are kept only for restyling; click listeners go on
		// iv_setting and the ll_search container.
		tv_search = (TextView)rootView.findViewById(R.id.tv_search);
		search_btn = (ImageView)rootView.findViewById(R.id.search_btn);
		iv_setting = (ImageView)rootView.findViewById(R.id.iv_setting);
		iv_setting.setOnClickListener(this);		
		ll_search = (LinearLayout) rootView.findViewById(R.id.ll_search);
		ll_search.setOnClickListener(this);
		iv_line = rootView.findViewById(R.id.iv_line);
		
		tv_nearby = (TextView) rootView.findViewById(R.id.tv_nearby);
		tv_syngenetic = (TextView) rootView.findViewById(R.id.tv_syngenetic);
		tv_feed = (TextView) rootView.findViewById(R.id.tv_feed);
		tv_gift = (TextView) rootView.findViewById(R.id.tv_gift);
		tv_app = (TextView) rootView.findViewById(R.id.tv_app);
		tv_circle = (TextView) rootView.findViewById(R.id.tv_circle);
		tv_samehospital = (TextView) rootView.findViewById(R.id.tv_samehospital);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		Uri tryuri;
		// Dispatches on the tapped view's id; every id handled here was registered in init, and
		// any other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.good_gift:
			EventReporter.reportEvent(getActivity(),"square_li");
			ActivityStackManager.getInstance().startActivity(getActivity(),new Intent(getActivity(),GoodGravidityGift.class));
			break;
		case R.id.hongbao:
			// The red-packet address is the stored base URL plus the user's uid and hash, joined
			// with &, so the base is expected to carry a query already; a base ending in ?a=1 with
			// uid 42 and hash h ends in ?a=1&uid=42&hash=h.
			String hb_url = PrefsUtil.getPref(getActivity(), "hongbao_url");
			String hb_uid = PrefsUtil.getUserPref(getActivity(), "uid");
			String hb_hash = PrefsUtil.getUserPref(getActivity(), "hash");
			hb_url += "&uid="+hb_uid+"&hash="+hb_hash;
			Intent intent1 = new Intent(getActivity(), WebViewDetail.class);
			intent1.putExtra("urlpath", hb_url);
			intent1.putExtra("title", "抢红包");
			// Started with the fragment's own startActivity rather than ActivityStackManager, and
			// no analytics event is reported for this entry.
			startActivity(intent1);
			break;
		case R.id.open_mama:
			// startAPP returns false only when looking up or launching the package throws; only
			// then is the user told the app is missing and the installer download opened.
			if(startAPP("cn.albevex.activity")){}
			else{
				ToastUtil.showToast(getActivity(), "没有安装妈妈圈");
				downapp();
			}
			break;
		case R.id.nearby_mama_lay:
			EventReporter.reportEvent(getActivity(),"square_nearby");
			ActivityStackManager.getInstance().startActivity(getActivity(),new Intent(getActivity(),NearbyMama.class));
			break;
		case R.id.syngenetic_lot:
			EventReporter.reportEvent(getActivity(),"square_samebirthday");
			// A guest, meaning the stored uid is empty, has the birthday read from general
			// preferences; a logged-in user has it read from per-user preferences.
			String bb_birthday = "";
			if(PrefsUtil.getUserPref(getActivity(), "uid").equals("")){
				bb_birthday = PrefsUtil.getPref(getActivity(), "bb_birthday");
			}else{
				bb_birthday = PrefsUtil.getUserPref(getActivity(), "bb_birthday");
			}
			// With no birthday known, the user is first sent to IsHaveBB with is_sy set to 1;
			// otherwise SyngeneticLot receives the birthday directly.
			if(bb_birthday.equals("")){
				ActivityStackManager.getInstance().startActivity(getActivity(),new Intent(getActivity(), IsHaveBB.class).putExtra("is_sy", "1"));
			}else{
				ActivityStackManager.getInstance().startActivity(getActivity(),new Intent(getActivity(), SyngeneticLot.class).putExtra("bb_birthday", bb_birthday));
			}
			break;
		case R.id.sameage_circle:
			EventReporter.reportEvent(getActivity(), "square_tongling");
			ActivityStackManager.getInstance().startActivity(getActivity(),new Intent(getActivity(),AllSameAgeCircleList.class));
			break;
		case R.id.samehospital_circle:
			EventReporter.reportEvent(getActivity(), "square_hospital");
			ActivityStackManager.getInstance().startActivity(getActivity(),new Intent(getActivity(),AllHospitalCircleList.class));
			break;
		case R.id.feed_use:
			EventReporter.reportEvent(getActivity(), "square_trial");
			// Opened as an ACTION_VIEW intent, so whichever app handles the address shows the
			// trial page.
			tryuri = Uri.parse("http://trial.example/");
			intent = new Intent(Intent.ACTION_VIEW, tryuri);
			startActivity(intent);
			break;
		case R.id.app_recommend:
			EventReporter.reportEvent(getActivity(), "square_app");
			ActivityStackManager.getInstance().startActivity(getActivity(),new Intent(getActivity(),AppRecommendList.class));
			break;
		case R.id.iv_setting:  //设置
			EventReporter.reportEvent(getActivity(), "square_set");
			// Unlike the other entries, this uses startActivityOfClass and builds no Intent here.
			ActivityStackManager.getInstance().startActivityOfClass(getActivity(),Setting.class);
			break;
		case R.id.ll_search:
			EventReporter.reportEvent(getActivity(), "square_search");
			intent = new Intent(getActivity(),Search.class);
			// The site extra tells Search which area to search; this entry always passes mmq.
			intent.putExtra("site", "mmq");
			ActivityStackManager.getInstance().startActivity(getActivity(),intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hands the installer address to whatever app handles ACTION_VIEW for it.
	 */
	private void downapp(){
		Uri uri = Uri.parse(mamacircleUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	/**
	 * Asks the package manager for the package's launch intent and starts it. Any exception from
	 * the lookup or the launch is caught and reported as false; true means startActivity returned
	 * normally.
	 */
	private boolean startAPP(String appPackageName){
        try{
        	Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(appPackageName);    
        	startActivity(intent);
            return true;
        }catch(Exception e){
            return false;
        }
    }
	
	/**
	 * Restyles the whole menu for the current skin: root background, search field and hint colour,
	 * search button, item backgrounds, divider, and the top icon and colour of each label. It does
	 * nothing when skinSettingManager is null.
	 */
	private void ChangeSkin() {
		if (skinSettingManager != null) {
			int skinResId = skinSettingManager.getSkinResId();
			Resources res = getResources();
			// Only an exact match with the night style counts as night mode; any other skin id
			// falls through to the day branch.
			if(skinResId==R.style.night){  //夜间模式
				rootView.setBackgroundResource(R.drawable.side_menu_bg_night);
				tv_search.setBackgroundResource(R.drawable.menu_search_bg_night);
				int color = res.getColor(R.color.nightTextColor1);
				tv_search.setHintTextColor(color);
				search_btn.setBackgroundResource(R.drawable.menu_search_btn_night);
				
				// The seven clickable entries share one item background; hongbao and open_mama are
				// not restyled here.
				setBackResource(good_gift,R.drawable.menu_item_bg_night);
				setBackResource(nearby_mama_lay,R.drawable.menu_item_bg_night);
				setBackResource(syngenetic_lot,R.drawable.menu_item_bg_night);
				setBackResource(sameage_circle,R.drawable.menu_item_bg_night);
				setBackResource(samehospital_circle,R.drawable.menu_item_bg_night);
				setBackResource(app_recommend,R.drawable.menu_item_bg_night);
				setBackResource(feed_use,R.drawable.menu_item_bg_night);
				
				setBackResource(iv_line,R.drawable.divider_line_night);
				// Each label gets its icon above the text and one shared text colour, both applied
				// through setDrawableTop.
				int color_tv = res.getColor(R.color.nightTextColor3);
				setDrawableTop(tv_nearby, res.getDrawable(R.drawable.menu_nearby_night), color_tv);
				setDrawableTop(tv_syngenetic, res.getDrawable(R.drawable.menu_syngenetic_night), color_tv);
				setDrawableTop(tv_feed, res.getDrawable(R.drawable.menu_feed_night), color_tv);
				setDrawableTop(tv_gift, res.getDrawable(R.drawable.menu_gift_night), color_tv);
				setDrawableTop(tv_app, res.getDrawable(R.drawable.menu_app_night), color_tv);
				setDrawableTop(tv_circle, res.getDrawable(R.drawable.menu_circle_night), color_tv);
				setDrawableTop(tv_samehospital, res.getDrawable(R.drawable.menu_samehospital_night), color_tv);
			}else{  //白天模式
				rootView.setBackgroundResource(R.drawable.side_menu_bg);
				tv_search.setBackgroundResource(R.drawable.menu_search_bg);
				int color = res.getColor(R.color.postsList_Font2);
				tv_search.setHintTextColor(color);
				search_btn.setBackgroundResource(R.drawable.menu_search_btn);
				
				setBackResource(good_gift,R.drawable.menu_item_bg);
				setBackResource(nearby_mama_lay,R.drawable.menu_item_bg);
				setBackResource(syngenetic_lot,R.drawable.menu_item_bg);
				setBackResource(sameage_circle,R.drawable.menu_item_bg);
				setBackResource(samehospital_circle,R.drawable.menu_item_bg);
				setBackResource(app_recommend,R.drawable.menu_item_bg);
				setBackResource(feed_use,R.drawable.menu_item_bg);
				
				setBackResource(iv_line,R.drawable.menu_line);
				int color_tv = res.getColor(R.color.minNewTextColor);
				setDrawableTop(tv_nearby, res.getDrawable(R.drawable.menu_nearby), color_tv);
				setDrawableTop(tv_syngenetic, res.getDrawable(R.drawable.menu_syngenetic), color_tv);
				setDrawableTop(tv_feed, res.getDrawable(R.drawable.menu_feed), color_tv);
				setDrawableTop(tv_gift, res.getDrawable(R.drawable.menu_gift), color_tv);
				setDrawableTop(tv_app, res.getDrawable(R.drawable.menu_app), color_tv);
				setDrawableTop(tv_circle, res.getDrawable(R.drawable.menu_circle), color_tv);
				setDrawableTop(tv_samehospital, res.getDrawable(R.drawable.menu_samehospital), color_tv);
			}
		}
	}
	
	private void setBackResource(View view,int id){
		view.setBackgroundResource(id);
	}
	
	/**
	 * Replaces all four compound drawables: the icon goes on top at its intrinsic size, left,
	 * right and bottom are cleared, and then the label colour is set.
	 */
	private void setDrawableTop(TextView view,Drawable drawable,int color){
		view.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		view.setTextColor(color);
	}
	
	/**
	 * Launches the given component in a new task and passes s as the flag extra when it is not
	 * null; a null component does nothing.
	 */
	private void startApp(ComponentName cn,String s){
		if(cn!=null){
			try {
				// A missing package only produces a toast and a stack trace; the launch attempt
				// below still runs, and its own catch shows a launch-failure toast.
				this.getActivity().getPackageManager().getPackageInfo(cn.getPackageName(),0);
			} catch (PackageManager.NameNotFoundException e1) {
				ToastUtil.showToast(this.getActivity(), "没有安装妈妈圈");
				e1.printStackTrace();
			}
			try {
				Intent intent=new Intent();
		    	// FLAG_ACTIVITY_NEW_TASK starts the component in its own task rather than on this
		    	// activity's stack.
		    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	intent.setComponent(cn);
		    	if(s!=null){
		    		Bundle bundle = new Bundle();
	    			bundle.putString("flag", s);		    			
	    			intent.putExtras(bundle);
	    		}
			   	this.startActivity(intent);
			} catch (Exception e) {
				ToastUtil.showToast(this.getActivity(), "启动妈妈圈异常");
			}
		}
	}
	
	@Override
	public void onResume() {
		// The skin is reapplied before the superclass resume each time, so a skin changed while
		// the menu was hidden is picked up.
		ChangeSkin();
		super.onResume();
	}

}
