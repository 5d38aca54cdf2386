/*
 * Shows one month at a time in a ViewPager, starting on page 30, and turns each page index into a
 * month with DateUtil.getMonthCalendar. The header title, the pager height and the static num are
 * kept in step with the selected page. Clicks, radio checks, wheel changes and day-change
 * broadcasts are handled by small listener classes that read and write this activity's
 * package-private fields, such as the isSend flags, dyb, temper1, temper2 and the day panels. init
 * runs after setContentView because it looks up views, and the receiver it registers is
 * unregistered in onDestroy. The activity also offers a temperature wheel popup, launching another
 * installed app, and downloading an apk with a progress notification.
 */
package cn.albevex.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.albevex.adapter.CalendarViewPagerAdapter;
import cn.albevex.data.TemperatureDao;
import cn.albevex.bean.DayBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.DateUtil;
import cn.albevex.util.DownloadThread;
import cn.albevex.util.MMApplication;
import cn.albevex.util.SkinConfig;
import cn.albevex.util.TemperatureData;
import cn.albevex.util.ThemeHelper;
import cn.albevex.view.ArrayWheelAdapter;
import cn.albevex.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 一个月的日历页面
 */
public class CalendarActivity extends FragmentActivity implements OnPageChangeListener {
	ImageView iv_back;
	CalendarViewPagerAdapter adapter;
	String month;
	ImageView calendar_iv_left;
	ImageView calendar_iv_right;
	TextView calendar_tv_date;
	TextView tv_set;
	/**
	 * Index of the selected month page. It is -1 until init sets it to 30, and onPageSelected
	 * updates it after that. Because it is static, it is shared by every instance and outlives
	 * this one.
	 */
	public static int num=-1;
	/**
	 * Day most recently delivered by DayChangeReceiver; it is null until the first broadcast
	 * arrives.
	 */
	DayBean dyb;
	PopupWindow pw;
	/**
	 * Text of the chosen wheel items. showPopupWindow sets both, and each wheel listener replaces
	 * one of them before rebuilding the title.
	 */
	String temper2;
	String temper1;
	//温度值
	WheelView temp2;
	//温度值
	WheelView temp1;
	
	RadioGroup radiogroup_1;
	RadioGroup radiogroup_2;
	RadioGroup radiogroup_3;
	RadioButton rg1_1;
	RadioButton rg1_2;
	RadioButton rg2_1;
	RadioButton rg2_2;
	RadioButton rg3_1;
	RadioButton rg3_2;
	
	/**
	 * Each flag gates one radio button's broadcast in RadioGroupCheckListener. DayChangeReceiver
	 * sets a flag false just before it checks that button from code, so that check sends nothing,
	 * and the listener then sets the flag back to true.
	 */
	boolean isSend1;
	boolean isSend2;
	boolean isSend3;
	boolean isSend4;
	boolean isSend5;
	boolean isSend6;
	
	View ll_rg1;
	View ll_rg2;
	View ll_rg3;
	View ll_tw;
	View ll_wd;
	View ll_check;
	
	TemperatureDao temService;
	
	/**
	 * The listeners and the receiver are built during field initialisation with this activity, so
	 * they already exist when init attaches them.
	 */
	RadioGroup.OnCheckedChangeListener occ=new RadioGroupCheckListener(this);
	
	View.OnClickListener oc=new ActivityClickListener(this);
	
	BroadcastReceiver receiver=new DayChangeReceiver(this);
	
	/**
	 * Registers only for the day-change action. It must run once per instance, because onDestroy
	 * unregisters the receiver once.
	 */
	private void initAction(){
		IntentFilter ift=new IntentFilter();
		ift.addAction("cn.albevex.dayi.change");
		this.registerReceiver(receiver, ift);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_calendar);
		ActivityStackManager.getInstance().addActivity(this);
	
		init();
	}
	void init(){
		// The flags start true so that the user's own radio checks broadcast.
		isSend1=true;
		isSend2=true;
		isSend3=true;
		isSend4=true;
		isSend5=true;
		isSend6=true;
		temService=new TemperatureDao(this);
		
		theme = new SkinConfig(this).getSkinResId();
		tv_set=(TextView) this.findViewById(R.id.tv_set);
		tv_set.setOnClickListener(oc);
		
		tv_qidongxy=(TextView) this.findViewById(R.id.tv_qidongxy);
		tv_qidongxy.setOnClickListener(oc);
		// A dymValue of "0" hides the launch-or-download entry; any other value shows it.
		if(MMApplication.dymValue.equals("0")){
			tv_qidongxy.setVisibility(View.GONE);
		}else{
			tv_qidongxy.setVisibility(View.VISIBLE);
		}
		
		this.findViewById(R.id.ll_wd_tab).setOnClickListener(oc);
	
		calendar_tv_date = (TextView) this.findViewById(R.id.calendar_tv_date);
		
		calendar_iv_left = (ImageView) findViewById(R.id.calendar_iv_left);
		//返回键
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(oc);
		calendar_iv_left.setOnClickListener(oc);
		calendar_iv_right = (ImageView) findViewById(R.id.calendar_iv_right);
		calendar_iv_right.setOnClickListener(oc);
		month = DateUtil.formatYearMonth(new Date());
		calendar_tv_date.setText(month);
		// pager must be assigned before initPagerHigth runs, because that method reads and
		// replaces the pager's layout params.
		pager = (ViewPager) findViewById(R.id.mview_pager);
		
		initPagerHigth(getNum(30));
		adapter = new CalendarViewPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		// The page listener is attached only afterwards, so onPageSelected does not run for this
		// first selection. That is why num and the title are set by hand here and at the end of
		// init.
		pager.setCurrentItem(30);
		num=30;
		pager.setOffscreenPageLimit(0);
		pager.setOnPageChangeListener(this);
		radiogroup_1=(RadioGroup) this.findViewById(R.id.radiogroup_1);
		radiogroup_1.setOnCheckedChangeListener(occ);
		radiogroup_2=(RadioGroup) this.findViewById(R.id.radiogroup_2);
		radiogroup_2.setOnCheckedChangeListener(occ);
		radiogroup_3=(RadioGroup) this.findViewById(R.id.radiogroup_3);
		radiogroup_3.setOnCheckedChangeListener(occ);
		rg1_1=(RadioButton) this.findViewById(R.id.rg1_1);
		rg1_2=(RadioButton) this.findViewById(R.id.rg1_2);
		
		rg2_1=(RadioButton) this.findViewById(R.id.rg2_1);
		rg2_2=(RadioButton) this.findViewById(R.id.rg2_2);
		rg3_1=(RadioButton) this.findViewById(R.id.rg3_1);
		rg3_2=(RadioButton) this.findViewById(R.id.rg3_2);
		this.findViewById(R.id.tv_tijiao).setOnClickListener(oc);
		ll_check=this.findViewById(R.id.ll_check);
		ll_rg1=findViewById(R.id.ll_rg1);
		ll_rg2=findViewById(R.id.ll_rg2);
		ll_rg3=findViewById(R.id.ll_rg3);
		ll_tw=findViewById(R.id.ll_tw);
		ll_wd=findViewById(R.id.ll_wd_tab);
		// Replaces the date text set earlier with the same year-and-month form that onPageSelected
		// writes.
		Calendar calendar=DateUtil.getMonthCalendar(num);
		month=calendar.get(Calendar.YEAR)+"年"+(calendar.get(Calendar.MONTH)+1)+"月";
		calendar_tv_date.setText(month);
		initAction();
	}
	ViewPager pager;
	
	
	/**
	 * Returns how many week rows, 5 or 6, the month of page num needs. It builds a 42-day grid
	 * that starts on the Sunday before the Monday on or before the 1st. It drops the first row if
	 * that row's last cell is outside the month, otherwise drops the last row if that row's first
	 * cell is outside, and otherwise keeps all six.
	 */
	int getNum(int num){
		Calendar calendar=DateUtil.getMonthCalendar(num);
		
		calendar.set(Calendar.DATE, 1);
		int m = calendar.get(Calendar.MONTH);
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so d is 0 for Monday, up to 5 for
		// Saturday, and -1 for Sunday, which is treated as 6 days back.
		int d=calendar.get(Calendar.DAY_OF_WEEK) - 2;
		calendar.add(Calendar.DAY_OF_WEEK, -(d < 0 ? 6 : d));
		// Example: if the 1st is a Sunday, the calendar moves back 6 days to a Monday and then one
		// more day. Cell 6 is then the previous month's last day, so the first row is dropped.
		calendar.add(Calendar.DATE, -1);
		List<DayBean> deyBean = new ArrayList<DayBean>();

		// Runs 42 times, once for each i from 1 to 42, giving six rows of seven millisecond
		// timestamps.
		for (int i = 1; i < 43; i++) {
			DayBean dayBean = new DayBean();
			dayBean.setDate(calendar.getTime().getTime());
			deyBean.add(dayBean);
			calendar.add(Calendar.DATE, 1);
		}
		List<DayBean> dayBeans=new ArrayList<DayBean>();
		Date dd3=new Date(deyBean.get(6).getDate());

		Date d1=new Date(deyBean.get(42-7).getDate());
		
		Calendar   c = Calendar.getInstance(); 
		c.setTime(dd3); 

		int mm = c.get(Calendar.MONTH); 
		Calendar   c0 = Calendar.getInstance(); 
		c0.setTime(d1); 

		int mm0 = c0.get(Calendar.MONTH); 
		
		if(mm!=m){
			dayBeans.clear();
			for(int i=7;i<42;i++){
				dayBeans.add(deyBean.get(i));
			}
			
		}else if(mm0!=m){
			// Example: if the 1st is a Monday of a 30-day month, cell 0 is the day before the 1st
			// and cell 35 is day 35, which falls in the next month. The last row is dropped.
			dayBeans.clear();
			for(int i=0;i<42-7;i++){
				dayBeans.add(deyBean.get(i));
			}
		}else{
			dayBeans.clear();
			dayBeans=deyBean;
		}
		// Only one row is ever dropped, so the list holds 35 or 42 days.
		return dayBeans.size()/7;
	}
	/**
	 * Sets the pager height to h times the natural height of one calendar row, measured with
	 * UNSPECIFIED specs, plus 18 px for 5 rows or 20 px otherwise. Example: a 100 px row with h =
	 * 6 gives 620 px.
	 */
	void initPagerHigth(int h){
		View view1=LayoutInflater.from(this).inflate(R.layout.item_pager_calendar, null);
		int w = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
		int h1 = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
		view1.measure(w, h1);
		ViewGroup.LayoutParams ll=pager.getLayoutParams();
		if(h==5){
			ll.height=view1.getMeasuredHeight()*h+18;
		}else{
			ll.height=view1.getMeasuredHeight()*h+20;
		}
		
		pager.setLayoutParams(ll);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Broadcasts the changenum action whenever a started screen returns, whatever the request
		// or result code.
		Intent ix=new Intent();
		ix.setAction("cn.albevex.dayi.changenum");
		this.sendBroadcast(ix);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override  
    protected void onDestroy() {  
        // Dismisses a popup that is still showing before the window goes away.
        if(pw!=null&&pw.isShowing()){
        	pw.dismiss();
        }
        super.onDestroy();  
        // Balances registerReceiver in initAction; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(receiver);
        ActivityStackManager.getInstance().removeActivity(this);
    } 
	
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	/**
	 * Hides the day panels, which DayChangeReceiver shows again only when a day-change broadcast
	 * arrives. It then stores the page in num and refreshes the title and the pager height for the
	 * new month's row count.
	 */
	@Override
	public void onPageSelected(int position) {
		Calendar calendar=DateUtil.getMonthCalendar(position);
		ll_rg1.setVisibility(View.GONE);
		ll_rg2.setVisibility(View.GONE);
		ll_rg3.setVisibility(View.GONE);
		ll_tw.setVisibility(View.GONE);
		ll_wd.setVisibility(View.GONE);
		
		ll_check.setVisibility(View.GONE);
		num=position;
		
		month=calendar.get(Calendar.YEAR)+"年"+(calendar.get(Calendar.MONTH)+1)+"月";
		calendar_tv_date.setText(month);
		
		initPagerHigth(getNum(position));
	}
	TextView tv_qidongxy;
	/**
	 * Lists the launcher activities and starts the first one whose package equals packName. If
	 * none matches, nothing happens.
	 */
	void openApp(String packName) {
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pm = this.getPackageManager();
		List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
		for (int i = 0; i < apps.size(); i++) {
			if (apps.get(i).activityInfo.packageName.equals(packName)) {
				Intent i2 = new Intent(Intent.ACTION_MAIN);
				i2.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName componentName = new ComponentName(packName, apps
						.get(i).activityInfo.name);
				i2.setComponent(componentName);
				startActivity(i2);
				break;
			}
		}
	}
	
	/**
	 * Proceeds only when url1 contains ".apk". status is parsed as an int and used as the
	 * notification id and by DownloadThread, so a non-numeric status throws NumberFormatException.
	 */
	void downloadApp(String url1,String status,String title){
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_item);                                           
		NotificationManager notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		
		String apkName=url1;
		if(apkName.indexOf(".apk")!=-1){
			Notification notification = new Notification();
			 
			notification.icon =R.drawable.icon;
			
			notification.tickerText ="正在下载应用...";
			
			notification.when = System.currentTimeMillis();
			// FLAG_ONGOING_EVENT keeps the user from clearing the notification.
			notification.flags = Notification.FLAG_ONGOING_EVENT;
	
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			notification.contentIntent = pendingIntent;
		
			notification.contentView=views;

			notificationManager.notify(Integer.parseInt(status),notification);
			
			// The notification, its manager, the custom view and the title are all handed to
			// DownloadThread.
			DownloadThread dthread=new DownloadThread(notificationManager, views, notification, this, url1, System.currentTimeMillis()+"", Integer.parseInt(status), title);
			dthread.start();
		
		}

	}
	/**
	 * The integer wheel starts at item 1 and the decimal wheel at item 50. temper1 and temper2 are
	 * read from those items to set the first title. The popup is shown over the pager with gravity
	 * 80, which is Gravity.BOTTOM.
	 */
	void showPopupWindow(String name,int type){
		View v=LayoutInflater.from(this).inflate(R.layout.activity_popwindow_temperature, null);
		ThemeHelper.applyHeaderTheme(v, theme);
		temp1=(WheelView) v.findViewById(R.id.temp1);
		temp2=(WheelView) v.findViewById(R.id.temp2);
		
		final TextView titleView=(TextView) v.findViewById(R.id.titleview);
		
		temp1.setTheme(theme);
		temp2.setTheme(theme);
		temp1.setAdapter(new ArrayWheelAdapter<String>(TemperatureData.integers));
		temp1.setCurrentItem(1);
		
		temp1.addOnWheelChangedListener(new TemperatureChangeListener(this, titleView));
		
		temp2.setAdapter(new ArrayWheelAdapter<String>(TemperatureData.decimals));
		temp2.setCurrentItem(50);
		
		temp2.addOnWheelChangedListener(new TemperatureDecimalListener(this, titleView));
		 
		View save=v.findViewById(R.id.tv_save_confirm);
		
		save.setOnClickListener(new TemperatureSaveClickListener(this, type));
		temper1=temp1.getItemText(temp1.getCurrentItem());
		temper2=temp2.getItemText(temp2.getCurrentItem());
		titleView.setText(temper1+"."+temper2+"°C");
		ImageView deleteButton=(ImageView) v.findViewById(R.id.iv_close);
		deleteButton.setOnClickListener(new TemperatureDeleteClickListener(this));
		pw=new PopupWindow(v,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setFocusable(true);
		pw.setOutsideTouchable(false);
		pw.setAnimationStyle(R.style.AlwinDialog);
		pw.showAtLocation(pager, 80,0, 0);
	}
	/**
	 * Skin resource id read once in init and used for the popup header and the wheels.
	 */
	int theme;

}
