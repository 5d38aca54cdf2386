/*
 * Implements a TextView that draws its text as a right-to-left marquee and, when tapped, reports
 * an ad click and opens the screen chosen by the bound AdBean. bind has to run first, because it
 * captures the text, context, activity and ad and computes the scroll range. startScroll and
 * stopScroll switch the per-frame advance done in onDraw. onClick reads the ad type, sends the
 * click report, and dispatches through handleAdClick.
 */
package cn.albevex.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;

import cn.albevex.activity.CirclePostDetail;
import cn.albevex.activity.CirclePostsList;
import cn.albevex.activity.MainFrame;
import cn.albevex.activity.PostsDetail;
import cn.albevex.activity.PostsList;
import cn.albevex.activity.SameCircleDetail;
import cn.albevex.activity.SameCirclePosts;
import cn.albevex.bean.AdBean;
import cn.albevex.util.ActivityStackManager;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ShareHelper;

public class Talking extends TextView implements OnClickListener {

	private float textWidth = 0;
	private float viewWidth = 0;
	/**
	 * Grows each frame and is subtracted from startX to give the drawing x.
	 */
	private float scrollX = 0;
	private float textY = 0;
	private float startX = 0;
	private float endX = 0;
	public boolean isScrolling = false;
	private Paint paint = null;
	private String text = "";
	public static final String CLASS_TAG = Talking.class.getSimpleName();
	private AdBean ad;
	private Context context;
	private Activity activity;

	public Talking(Context context) {
		super(context);
		// 获得当前Textview的paint
		paint = getPaint();
	}

	public Talking(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 获得当前Textview的paint
		paint = getPaint();
	}

	public Talking(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 获得当前Textview的paint
		paint = getPaint();
	}
	
	private void setupClickListener() {
		this.setOnClickListener(this);
	}
	
	public void startScroll() {
		isScrolling = true;
		invalidate();
	}

	/**
	 * The type codes pick the target: 1 opens a list screen and 2 a detail screen, each chosen by
	 * siteflag "tlq", "mmq" or other. Codes 3, 5 and 6 set timesLimit and open MainFrame with jump
	 * 16, 17 or 18. Code 7 opens adlink in an external viewer, and 4 or any other value does
	 * nothing. All launches except 7 go through ActivityStackManager with the activity stored by
	 * bind.
	 */
	void handleAdClick(int type_int, AdBean ad) {
		switch (type_int) {
		case 1:
			// 类别页
			String siteflag = ad.getSiteflag();
			String fid1 = ad.getFid();
			String fname_url = ad.getFname();
			if (siteflag.equals("tlq")) {
				Intent intent = new Intent(context, SameCirclePosts.class);
				intent.putExtra("fid", fid1);
				intent.putExtra("ffname", fname_url);
				ActivityStackManager.getInstance().startActivity(activity,intent);
			} else if (siteflag.equals("mmq")) {
				Intent intent = new Intent(context, CirclePostsList.class);
				intent.putExtra("fid", fid1);
				intent.putExtra("fidName", fname_url);
				ActivityStackManager.getInstance().startActivity(activity,intent);
			} else {
				Intent intent = new Intent(context, PostsList.class);
				intent.putExtra("fid", fid1);
				intent.putExtra("fidName", fname_url);
				intent.putExtra("site", siteflag);
				ActivityStackManager.getInstance().startActivity(activity,intent);
			}
			break;
		case 2:
			// 话题详情页
			String siteflag1 = ad.getSiteflag();
			String fid = ad.getFid();
			String tid = ad.getTid();

			if (siteflag1.equals("mmq")) {
				Intent intent = new Intent(context, CirclePostDetail.class);
				intent.putExtra("fid", fid);
				intent.putExtra("tid", tid);
				ActivityStackManager.getInstance().startActivity(activity,intent);
			} else if (siteflag1.equals("tlq")) {
				Intent intent = new Intent(context, SameCircleDetail.class);
				intent.putExtra("tid", tid);
				intent.putExtra("fid", fid);
				intent.putExtra("site", siteflag1);
				ActivityStackManager.getInstance().startActivity(activity,intent);

			} else {
				Intent intent = new Intent(context, PostsDetail.class);
				intent.putExtra("fid", fid);
				intent.putExtra("tid", tid);
				intent.putExtra("site", siteflag1);
				ActivityStackManager.getInstance().startActivity(activity,intent);
			}
			break;
		case 3:
			MMApplication.timesLimit = 0;
			Intent intent3 = new Intent(context, MainFrame.class);
			intent3.putExtra("jump", 16);	
			ActivityStackManager.getInstance().startActivity(activity,intent3);
			break;
		case 4:
			break;
		case 5:
			MMApplication.timesLimit = 2;
			Intent intent5 = new Intent(context, MainFrame.class);
			intent5.putExtra("jump", 17);
			ActivityStackManager.getInstance().startActivity(activity,intent5);
			break;
		case 6:
			MMApplication.timesLimit = 3;
			Intent intent6 = new Intent(context, MainFrame.class);
			intent6.putExtra("jump", 18);
			ActivityStackManager.getInstance().startActivity(activity,intent6);
			break;
		case 7:
			//外链
			Uri uri = Uri.parse(ad.getAdlink());
	        Intent intent7 = new Intent(Intent.ACTION_VIEW, uri);
	        try {
	        	context.startActivity(intent7);
	        } catch (ActivityNotFoundException e) {
	        	// No app can open this link, so the click is ignored.
	        }
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 绑定广告数据并计算滚动参数
	 * @param wm
	 * @param context
	 * @param activity
	 * @param ad
	 */
	public void bind(WindowManager wm,Context context,Activity activity,AdBean ad ){
		
		// Non-null arguments replace the stored ones and null keeps the earlier values. The text
		// and its width are captured here only, so a later setText needs another bind.
		paint = getPaint();

		text = getText().toString();
		if(ad != null){
			this.ad = ad;
		}
		if(context != null){
			this.context = context;
		}
		if(activity != null){
			this.activity = activity;
		}
		
		textWidth = paint.measureText(text);
		viewWidth = getWidth();
		
		// Before layout the width is 0, so the display width is used instead.
		if(viewWidth == 0){
			if(wm != null ){
				Display display = wm.getDefaultDisplay();
				viewWidth = display.getWidth();
			}
		}
		
		// 字符开始滚动的起始位置x
		scrollX = textWidth;
		// 字符滚动结束的位置X
		startX = viewWidth / 2 + textWidth;
		endX = viewWidth / 2 + textWidth * 2;
		// 获得滚动字符的y座标轴
		textY = getTextSize() + getPaddingTop();
		setupClickListener();
	}

	public void stopScroll() {
		isScrolling = false;
		invalidate();
	}
   
	
	@Override
	public void onClick(View v) {
		if(ad.getType() != null ){
			int type_int = Integer.valueOf(ad.getType());
		  // The click code plus the stored uid is sent as a request before navigating.
		  String msg = ad.getClick_code() + PrefsUtil.getString(context, "uid");
		  ShareHelper.requestJson(context, msg);
			handleAdClick(type_int,ad);

		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
	
		// super.onDraw is not called, so only the text captured in bind is drawn.
		canvas.drawText(text, startX - scrollX, textY, paint);
		if (isScrolling) {
			// Advances 0.7 px per frame; the invalidate below requests the next frame, so the
			// speed follows the frame rate.
			scrollX += .7;
			if (scrollX > endX) {
				scrollX = textWidth;
			}
			invalidate();
		}
	}
}
