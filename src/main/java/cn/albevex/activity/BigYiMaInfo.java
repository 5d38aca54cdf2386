/*
 * Lets the user enter a recent period start date, a period length and a cycle length through wheel
 * pickers in bottom popups, and stores them. Each row click inflates a popup that reassigns the
 * shared wheel fields and pw. The confirm listeners read those fields back and write the choice,
 * with a suffix, into the matching TextView. On submit in normal mode, the values go to PrefsUtil
 * and a DyQuJianBean from the start date through start plus length minus one is saved through
 * DyQuJianDao, then CalendarActivity opens. With a "flag" extra, the date row is hidden and only
 * the two lengths are saved.
 */
package cn.albevex.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.bean.DyQuJianBean;
import cn.albevex.data.DyQuJianDao;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.DatePickerHelper;
import cn.albevex.util.DateUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.TemperatureData;
import cn.albevex.util.ThemeHelper;
import cn.albevex.view.ArrayWheelAdapter;
import cn.albevex.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BigYiMaInfo extends BaseActivity implements View.OnClickListener{
	/**
	 * These date wheels are replaced by every date popup, so DatePickerHelper must be built after
	 * showPopupWindow has assigned the new instances.
	 */
	WheelView year;
    WheelView month;
    WheelView day;
    
    /**
     * This wheel is shared by both length popups, so DaysConfirmListener always reads the wheel of
     * the most recently opened one.
     */
    WheelView days;
	
	/**
	 * Only the latest popup is held here, and each confirm listener dismisses whatever pw refers
	 * to at click time.
	 */
	PopupWindow pw;
	
	ImageView iv_back;
	TextView submit;
	TextView bigyifo;
	LinearLayout bodylay;
	LinearLayout ll_yima_end,ll_yima_days,ll_yima_week;
	
	TextView dateText,daysText,weekText;
	
	DatePickerHelper datePicker;
	DyQuJianDao infoDao;
	
	/**
	 * These are copies of the values just written to prefs, read back in saveInfo.
	 */
	String YMDate,YMDays,YMWeek;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bigyilay);
		init();
	}
    
    void init(){
    	
    	infoDao = new DyQuJianDao(this);
    	
    	ll_yima_end = (LinearLayout)findViewById(R.id.ll_yima_end);
    	ll_yima_end.setOnClickListener(this);
    	ll_yima_days = (LinearLayout)findViewById(R.id.ll_yima_days);
    	ll_yima_days.setOnClickListener(this);
    	ll_yima_week = (LinearLayout)findViewById(R.id.ll_yima_week);
    	ll_yima_week.setOnClickListener(this);
    	
    	bigyifo = (TextView)findViewById(R.id.tv_yima_info);
    	
    	dateText = (TextView)findViewById(R.id.enter_end_time_date);
    	daysText = (TextView)findViewById(R.id.enter_days_time);
    	weekText = (TextView)findViewById(R.id.enter_week_time);
    	
    	submit = (TextView)findViewById(R.id.btn_submit);
    	submit.setOnClickListener(this);
    	
    	iv_back = (ImageView)findViewById(R.id.iv_back);
    	iv_back.setOnClickListener(this);
    	
    	bodylay = (LinearLayout)findViewById(R.id.ll_body_layout);
    	
    	// In flag mode only the two lengths are editable, and submit skips both checkEmpty and the
    	// DAO record.
    	if(getIntent().hasExtra("flag")){
    		ll_yima_end.setVisibility(View.GONE);
    		bigyifo.setVisibility(View.GONE);
    	}
    	
    	String date = PrefsUtil.getString(this, "dy_date");
    	// The suffix added here is stripped again by saveInfo and saveInfo2, so prefs hold only
    	// the bare number.
    	String days = PrefsUtil.getString(this, "dy_days")+ "\u5929";
    	String week = PrefsUtil.getString(this, "dy_week")+ "\u5929";
    	
    	// Nothing is shown until a start date has been stored, so on a first visit checkEmpty
    	// blocks submit until all three fields are picked.
    	if(!"".equals(date) && date != null){
    		dateText.setText(date);
    		daysText.setText(days);
        	weekText.setText(week);
    	}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_yima_end:
			showPopupWindow("\u6700\u8fd1\u7ecf\u671f");
			// The selectable range runs from one year ago to now, and the popup is shown first so
			// the helper binds to the freshly inflated wheels.
			Calendar first = Calendar.getInstance();
			first.add(Calendar.YEAR, -1);
			Calendar last = Calendar.getInstance();
			datePicker = new DatePickerHelper(this, year, month, day, first, last, "before_tag");
	    	datePicker.setSelectedDate("");
			break;
		case R.id.ll_yima_days:
			showPopupWindow("\u7ecf\u671f\u5929\u6570",
					1);
			break;
		case R.id.ll_yima_week:
			showPopupWindow("\u5468\u671f\u5929\u6570", 2);
			break;
		case R.id.btn_submit:
			// Flag mode returns result code 1 to the caller instead of opening the calendar.
			if(getIntent().hasExtra("flag")){
				saveInfo2();
				setResult(1);
				finish();
			}else{
				// Nothing is saved and the screen stays open when any field is empty.
				if(checkEmpty()){
					saveInfo();
					ActivityStackManager.getInstance().startActivityOfClass(this, CalendarActivity.class);
					finish();
				}
			}
			
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/** Shows a toast and returns false if any of the three fields is empty. **/
	boolean checkEmpty(){
		boolean ok = false;
		if(dateText.getText().toString().length() < 1){
			ToastUtil.show(this, "\u8bf7\u68c0\u67e5\u586b\u5199\u5185\u5bb9\u662f\u5426\u6709\u7a7a");
			return ok;
		}else if(daysText.getText().toString().length() < 1){
			ToastUtil.show(this, "\u8bf7\u68c0\u67e5\u586b\u5199\u5185\u5bb9\u662f\u5426\u6709\u7a7a");
			return ok;
		}else if(weekText.getText().toString().length() < 1){
			ToastUtil.show(this, "\u8bf7\u68c0\u67e5\u586b\u5199\u5185\u5bb9\u662f\u5426\u6709\u7a7a");
			return ok;
		}else{
			ok = true;
			return ok;
		}
	}
    
    /** Stores the entered values and records the period range for its month(s). **/
    void saveInfo(){
    	PrefsUtil.putString(this, new String[]{"dy_date",dateText.getText().toString()});
    	PrefsUtil.putString(this, new String[]{"dy_days",daysText.getText().toString().replaceAll("\u5929", "")});
    	PrefsUtil.putString(this, new String[]{"dy_week",weekText.getText().toString().replaceAll("\u5929", "")});
    	
    	// The later steps use the strings read back from prefs rather than the view text.
    	YMDate = PrefsUtil.getString(this, "dy_date");
    	YMDays = PrefsUtil.getString(this, "dy_days");
    	YMWeek = PrefsUtil.getString(this, "dy_week");
    	
		String sDate = YMDate;   
		// These start millis serve both as the record start and as the seed for the calendar that
		// finds the end day.
		long s_date = DateUtil.toMillis(sDate);
		
		DyQuJianBean info = new DyQuJianBean();
		
		Date date = new Date(s_date);
		
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(date);
		
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1 when the month key is built.
		int moth  = calendar.get(Calendar.MONTH);
		
		// move to the last day of the period
		calendar.add(Calendar.DAY_OF_MONTH,Integer.valueOf(YMDays)-1);
		
		// For example, a start on day 28 of a 30-day month with 5 days adds 4 and gives day 2 of
		// the next month. Integer.valueOf throws NumberFormatException if the stored days are not
		// an integer.
		Date date2 = calendar.getTime();
		
		// The month key is the start year and the one-based month, each followed by a suffix.
		info.setIdmoth(year+"\u5e74"+(moth+1)+"\u6708");
		info.setDay_start(s_date);
		info.setDay_end(date2.getTime());
		info.setDaystr_start(new SimpleDateFormat("yyyy-MM-dd").format(s_date));
		info.setDaystr_end(new SimpleDateFormat("yyyy-MM-dd").format(date2.getTime()));
		// The same bean is saved again below with only its month key changed, so both records
		// carry the same start and end.
		infoDao.save(info);
		// the period ends in another month: record it there as well
		if(date2.getMonth()!=date.getMonth()){
			// This key comes from the end date, so a period crossing into the next month is listed
			// under both months.
			info.setIdmoth(calendar.get(Calendar.YEAR)+"\u5e74"+(calendar.get(Calendar.MONTH)+1)+"\u6708");
			infoDao.save(info);
		}
    }
    
    void saveInfo2(){
    	// dy_date keeps its previous value, and no DAO record is written here.
    	PrefsUtil.putString(this, new String[]{"dy_days",daysText.getText().toString().replaceAll("\u5929", "")});
    	PrefsUtil.putString(this, new String[]{"dy_week",weekText.getText().toString().replaceAll("\u5929", "")});
    }
    
    void showPopupWindow(String title) {
        // A new view is inflated on each call, so the wheel fields always point at the popup
        // currently shown.
        View view = LayoutInflater.from(this).inflate(R.layout.wheelview2, null);
        ThemeHelper.applyTheme(view, getThemes());
        year = (WheelView) view.findViewById(R.id.year);
        year.setTheme(getThemes());
        month = (WheelView) view.findViewById(R.id.month);
        month.setTheme(getThemes());     
        day = (WheelView) view.findViewById(R.id.day);
        day.setTheme(getThemes());
        ImageView btn_set = (ImageView) view.findViewById(R.id.btn_set);
        btn_set.setOnClickListener(new DateConfirmListener());
        TextView titleView = ((TextView)view.findViewById(R.id.title));
        titleView.setText(title);
		
        // The popup is full width and content height, anchored to the bottom of bodylay.
        pw = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        pw.setBackgroundDrawable(new BitmapDrawable());
        // The popup is focusable so it receives key events while shown.
        pw.setFocusable(true);
        pw.setOutsideTouchable(false);
        pw.setAnimationStyle(R.style.PopupAnimation);
        pw.showAtLocation(bodylay, Gravity.BOTTOM, 0, 0);
    }
    
    void showPopupWindow(String title,final int flag) {
        View view = LayoutInflater.from(this).inflate(R.layout.wheelview_days, null);
        ThemeHelper.applyTheme(view, getThemes());
        days = (WheelView) view.findViewById(R.id.days);
        days.setTheme(getThemes());
        // Flag 1 fills the wheel from periodDays starting at index 3, and any other flag uses
        // cycleDays starting at index 14.
        if (flag==1) {
        	days.setAdapter(new ArrayWheelAdapter<>(TemperatureData.periodDays));
            days.setCurrentItem(3);
		}else {
			days.setAdapter(new ArrayWheelAdapter<>(TemperatureData.cycleDays));
            days.setCurrentItem(14);
		}
        ImageView btn_set = (ImageView) view.findViewById(R.id.btn_set);
        // The flag is passed on so the confirm click knows which TextView to fill.
        btn_set.setOnClickListener(new DaysConfirmListener(flag));
        TextView titleView = ((TextView)view.findViewById(R.id.title));
        titleView.setText(title);
		
        pw = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setFocusable(true);
        pw.setOutsideTouchable(false);
        pw.setAnimationStyle(R.style.PopupAnimation);
        pw.showAtLocation(bodylay, Gravity.BOTTOM, 0, 0);
    }
    
    /** Confirms the date picked in the date popup. **/
    class DateConfirmListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The popup is dismissed first; getDisplayDate then reads from the wheels the helper
            // was built on.
            pw.dismiss();
            dateText.setText(datePicker.getDisplayDate());
        }
    }
    
    /** Confirms the number picked in the days popup; num 1 is period length, else cycle length. **/
    class DaysConfirmListener implements View.OnClickListener {
        int num;
        
        public DaysConfirmListener(int num) {
            this.num = num;
        }
        
        @Override
        public void onClick(View v) {
            pw.dismiss();
            // Either branch writes the current wheel item with the same suffix that saveInfo later
            // strips.
            if (num==1) {
            	daysText.setText((days.getItemText(days.getCurrentItem()))+"\u5929");
			}else {
				weekText.setText((days.getItemText(days.getCurrentItem()))+"\u5929");
			}
        }
    }
}
