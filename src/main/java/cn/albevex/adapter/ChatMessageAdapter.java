/*
 * Builds each chat message row on demand and runs a full-screen popup for viewing the images in
 * those messages. A message goes in the right-hand layout when its author id equals the stored
 * uid, and in the left-hand layout otherwise. Its body is split into text runs, rendered as HTML
 * TextViews, and [img]...[/img] tags, rendered as 100x100 thumbnails. Tapping a thumbnail calls
 * showImagePopup. That method either shows a bitmap already in bitmapCache or starts an
 * ImageDownloadTask, which fills the cache and the percent text. The popup views are inflated once
 * by initViews and reused. The package's listener, task and handler classes read and write this
 * adapter's package-private fields directly: matrices and touchMode for gestures, bitmapCache and
 * currentImageUrl for saving, and timerRunning, elapsedTicks and toastMessage for the handlers.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.R;
import cn.albevex.bean.MessageInfoBean;
import cn.albevex.util.DateUtil;
import cn.albevex.util.HtmlImageGetter;
import cn.albevex.util.ImagePreviewPopup;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ThemeHelper;

import com.androidquery.AQuery;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatMessageAdapter extends BaseAdapter {

	public ImagePreviewPopup loader; // 图片弹窗加载
	Context context;
	List<MessageInfoBean> messages;
	Activity activity;
	AQuery query; /* 图片加载类 */
	int themeId;
	/**
	 * Read once at construction; getView compares every message's author id with it to choose the
	 * right or left layout.
	 */
	private String uid;
	/**
	 * When non-empty, this local file replaces the network icon on the user's own messages.
	 */
	private String avatarPath;
	/**
	 * Stays 0 when the context isn't a BaseActivity; getView then falls back to the day selector.
	 */
	int themeIconRes;

	ImageView saveButton;

	View loadingLayout;
	View loadingView;
	TextView percentText;
	PopupWindow popupWindow;
	ImageView imageView;

	LinearLayout.LayoutParams itemLayoutParams;

	View contentView;

	/**
	 * The URL the popup is showing; it is the cache key for both the download result and the Save
	 * button.
	 */
	String currentImageUrl = null;
	/**
	 * A null value marks a failed or undecodable download, and a cleared reference means the
	 * bitmap was reclaimed; in both cases reopening downloads again.
	 */
	HashMap<String, SoftReference<Bitmap>> bitmapCache;
	Resources resources;

	/**
	 * Written by the save thread and then shown by ToastHandler.
	 */
	String toastMessage;
	Handler toastHandler;

	/**
	 * 0 idle, 1 dragging, 2 pinch-zooming; ImageTouchListener sets it.
	 */
	int touchMode = 0;
	Matrix imageMatrix = new Matrix();
	/**
	 * Snapshot taken at gesture start; each move rebuilds imageMatrix from it, so offsets don't
	 * accumulate per event.
	 */
	Matrix savedMatrix = new Matrix();
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger spacing in pixels when a pinch starts; moves divide the new spacing by it.
	 */
	float lastScale;
	ProgressBar progressBar;
	/**
	 * Shared with TimerThread and TimerHandler across threads.
	 */
	boolean timerRunning = false;
	int elapsedTicks = 0;
	/**
	 * Becomes the touch listener's return value, deciding whether a gesture swallows the click.
	 */
	boolean imageMoved = false;
	private Handler timerHandler;

	public ChatMessageAdapter(Context context, Activity activity,
			List<MessageInfoBean> messages) {
		this.currentImageUrl = null;
		this.bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
		this.touchMode = 0;
		this.imageMatrix = new Matrix();
		this.savedMatrix = new Matrix();
		this.startPoint = new PointF();
		this.midPoint = new PointF();
		this.timerRunning = false;
		this.elapsedTicks = 0;
		this.imageMoved = false;
		// -2 is WRAP_CONTENT on both axes; this one params object is shared by every text view,
		// image wrapper and time view.
		this.itemLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		// Both handlers are created here, so they handle messages on the constructing thread's
		// looper, including those sent by the save thread.
		this.timerHandler = new TimerHandler(this);
		this.toastHandler = new ToastHandler(this);
		this.context = context;
		this.messages = messages;
		this.activity = activity;
		query = new AQuery(context);
		uid = PrefsUtil.getString(activity, "uid");
		avatarPath = PrefsUtil.getString(context, "avatar_file_path");
		// Popup views must exist before any thumbnail can be tapped.
		initViews();
		// themeId stays 0 for any other context.
		if (context instanceof BaseActivity) {
			setThemeId(((BaseActivity) context).getThemes());
			if (getThemeId() == R.style.night) {
				this.themeIconRes = R.drawable.write_smile_selector1;
			} else {
				this.themeIconRes = R.drawable.write_smile_selector;
			}
		}
		resources = this.context.getResources();
		loader = new ImagePreviewPopup(this.context, activity, query);
	}

	public int getThemeId() {
		return themeId;
	}

	/** Convert full-width (DBC) characters to half-width */
	public String toHalfWidth(String input) {
		char[] chars = input.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// 12288 is the ideographic space; 65281 to 65374 are the full-width forms of ASCII 33
			// to 126, so subtracting 65248 maps, e.g., full-width A (65313) to 65.
			if (chars[i] == 12288) {
				chars[i] = ' ';
			} else if (chars[i] > 65280 && chars[i] < 65375) {
				chars[i] = (char) (chars[i] - 65248);
			}
		}
		return new String(chars);
	}

	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}

	/**
	 * Resets both matrices, then centres the bitmap; a bitmap at least as wide as the popup is
	 * pinned to the left edge. E.g. a 720x1280 popup and a 400x300 bitmap translate by
	 * ((720-400)/2, (1280-300)/2) = (160, 490). A null bitmap changes nothing.
	 */
	void showBitmap(final Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageMatrix(null);
			savedMatrix.set(null);
			imageMatrix.set(null);
			imageView.setImageBitmap(bitmap);
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			if (bitmapWidth >= popupWindow.getWidth()) {
				imageMatrix.setTranslate(0,
						(popupWindow.getHeight() - bitmapHeight) / 2);
			} else {
				imageMatrix
						.setTranslate((popupWindow.getWidth() - bitmapWidth)
								/ 2, (popupWindow.getHeight() - bitmapHeight)
								/ 2);
			}
			imageView.setImageMatrix(imageMatrix);
		}
	}

	/**
	 * imageUrl only drives the AQuery cache preview; the task always downloads currentImageUrl. An
	 * AsyncTask runs only once, so every opening passes a new task.
	 */
	private void startLoading(final ImageDownloadTask task, String imageUrl) {
		loadingLayout.bringToFront();
		// 0 is View.VISIBLE; showOnly uses 8, View.GONE.
		loadingLayout.setVisibility(0);
		loadingView.setVisibility(0);
		Bitmap cachedBitmap = query.getCachedImage(imageUrl);
		if (null != cachedBitmap) {
			showBitmap(cachedBitmap);
		}
		task.execute(new String[] { currentImageUrl });
	}

	/**
	 * The thread adds one to elapsedTicks per 200 ms while timerRunning is set. The returned
	 * value is the count at start, not after.
	 */
	final int startTimer() {
		new TimerThread(this).start();
		return elapsedTicks;
	}

	/**
	 * When view is loadingView, as ImageDownloadTask passes, the net effect is loadingLayout
	 * hidden and loadingView left visible.
	 */
	void showOnly(final View view) {
		loadingLayout.setVisibility(8);
		loadingView.setVisibility(8);
		view.setVisibility(0);
	}

	void showImagePopup(String segment, String imageUrl) {
		// A tap while a popup is showing does nothing, so windows don't stack.
		if (popupWindow == null || !popupWindow.isShowing()) {
			ImageDownloadTask task;
			popupWindow = new PopupWindow(contentView,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			popupWindow.setWidth(activity.getWindowManager().getDefaultDisplay()
					.getWidth());
			popupWindow.setHeight(activity.getWindowManager()
					.getDefaultDisplay().getHeight());
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			// A background drawable lets outside touches and Back dismiss the popup.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
			popupWindow.setContentView(contentView);
			popupWindow
					.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			// Both markers are five characters, so offset 5 starts right after the marker;
			// "[img]a.png[/img]" yields "a.png", and with "?img=" only the text after that marker
			// is kept.
			if (segment.indexOf("?img=") != -1) {
				currentImageUrl = segment.substring(
						5 + segment.indexOf("?img="), segment.indexOf("[/img]"));
			} else {
				currentImageUrl = segment.substring(
						5 + segment.indexOf("[img]"), segment.indexOf("[/img]"));
			}
			imageView.setImageBitmap(null);
			percentText.setText("0%");
			// Save stays disabled until a bitmap is shown.
			saveButton.setClickable(false);
			task = new ImageDownloadTask(this);
			// Closing the popup cancels this opening's task.
			popupWindow.setOnDismissListener(new PopupDismissListener(this,
					task));
			if (bitmapCache == null) {
				bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
			}

			// Cached and still referenced: show it at once; an absent, null or reclaimed entry
			// downloads.
			if (bitmapCache.get(currentImageUrl) != null) {
				if (bitmapCache.get(currentImageUrl).get() != null) {
					showBitmap(bitmapCache.get(currentImageUrl).get());
					saveButton.setClickable(true);
				} else {
					startLoading(task, imageUrl);
				}
			} else {
				startLoading(task, imageUrl);
			}
		}
	}

	/**
	 * 初始化一些布局控件
	 */
	void initViews() {
		contentView = LayoutInflater.from(context).inflate(
				R.layout.popup_image, null);
		saveButton = (ImageView) contentView.findViewById(R.id.save_btn);
		saveButton.setOnClickListener(new SaveImageClickListener(this));
		progressBar = (ProgressBar) contentView
				.findViewById(R.id.para_progressDialog);
		imageView = (ImageView) contentView.findViewById(R.id.iv_photo);
		loadingView = contentView.findViewById(R.id.loading);
		loadingLayout = contentView.findViewById(R.id.ll);
		percentText = (TextView) contentView.findViewById(R.id.percent);
		percentText.setVisibility(0);
		// The touch listener returns true after a drag or zoom, which consumes the gesture so this
		// close-on-click does not fire.
		imageView.setOnClickListener(new PopupCloseClickListener(this));
		imageView.setScaleType(ScaleType.MATRIX);
		imageView.setOnTouchListener(new ImageTouchListener(this));
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored: each call inflates a new row and appends children to it, so a
		// recycled row would already hold old children.
		View view = null;
		LinearLayout linearLayout = null;
		MessageInfoBean message = messages.get(position);
		if (message.getAuthorid().equals(uid)) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_chat_message_right, null);
			linearLayout = (LinearLayout) view
					.findViewById(R.id.notice_detai_layout);
			ImageView icon = (ImageView) view.findViewById(R.id.notice_icon);

			if (!avatarPath.equals("")) {
				query.id(icon).image(new File(avatarPath), false, 0, null);
			} else {
				query.id(icon).image(
						message.getIcon(),
						true,
						true,
						0,
						0,
						null,
						R.anim.listitem_img_in);
			}
			// The user's own avatar is clickable but does nothing.
			icon.setOnClickListener(new NoOpClickListener(this));
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_chat_message_left, null);
			linearLayout = (LinearLayout) view
					.findViewById(R.id.notice_detai_layout);
			ImageView icon = (ImageView) view.findViewById(R.id.notice_icon);
			query.id(icon).image(
					message.getIcon(),
					true,
					true,
					0,
					0,
					null,
					R.anim.listitem_img_in);
			icon.setOnClickListener(new MessageUserClickListener(this, message));
		}
		// Concatenation turns a null message into the text "null" instead of throwing.
		String messageBody = "" + message.getMessage();
		String textPattern = "\\[img\\]([^\\[\\]]+?)\\[\\/img\\]";

		// split drops trailing empty parts, so text and tag counts can differ: a body that is one
		// tag yields no text parts, and "" yields [""].
		String[] textParts = messageBody.split(textPattern);
		ArrayList<String> textSegments = new ArrayList<String>();
		for (int i = 0; i < textParts.length; i++) {
			String s = textParts[i];
			textSegments.add(s);
		}
		Pattern p = Pattern.compile(textPattern);
		Matcher m = p.matcher(messageBody);

		ArrayList<String> imageTags = new ArrayList<String>();
		while (m.find()) {
			imageTags.add(m.group());
		}
		ArrayList<String> combined = new ArrayList<String>();
		int imgIndex = 0;
		// split yields the text before each match, so text part i is followed by tag i. Empty
		// parts are skipped but still use a turn, which keeps the tags aligned. E.g.
		// "hi[img]a[/img][img]b[/img]" splits to ["hi"] with two tags, giving "hi", tag a, then
		// tag b from the loop below.
		for (int i = 0; i < textSegments.size(); i++) {
			String seg = textSegments.get(i);
			if (seg.length() > 0 && !seg.equals("")) {
				combined.add(seg);
			}

			if (imgIndex < imageTags.size()) {
				combined.add(imageTags.get(imgIndex));
				imgIndex++;
			}
		}
		// Adds tags left over when trailing empty parts were dropped.
		for (; imgIndex < imageTags.size(); imgIndex++) {
			combined.add(imageTags.get(imgIndex));
		}

		for (int i = 0; i < combined.size(); i++) {
			String segment = combined.get(i);
			Pattern imgPattern = Pattern.compile(textPattern);
			Matcher imgLocator = imgPattern.matcher(segment);
			// Each entry is a whole tag or tag-free text, so find() tells them apart.
			if (imgLocator.find()) {
				LinearLayout innerLayout = new LinearLayout(context);

				innerLayout.setLayoutParams(itemLayoutParams);
				innerLayout.setGravity(Gravity.CENTER);
				ImageView imageHolder = new ImageView(context);
				if (themeIconRes == 0) {
					themeIconRes = R.drawable.write_smile_selector;
				}
				imageHolder.setBackgroundResource(themeIconRes);
				imageHolder.setScaleType(ScaleType.FIT_XY);
				// Raw pixels, not density-scaled.
				LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
						100, 100);
				imageHolder.setLayoutParams(imageParams);
				innerLayout.addView(imageHolder);
				linearLayout.addView(innerLayout);
				String realImageUrl = segment.substring(5 + segment.indexOf("[img]"), 
						segment.indexOf("[/img]"));
				// The whole tag is passed too, because the popup re-derives currentImageUrl from
				// it.
				imageHolder.setOnClickListener(new ImageClickListener(this,
						segment, realImageUrl));
				query.id(imageHolder).image(realImageUrl, true, true, 0, 0,
						BitmapFactory.decodeResource(context.getResources(), R.drawable.default_image), R.anim.listitem_img_in);
			} else {
				TextView textView = new TextView(context);
				textView.setLayoutParams(itemLayoutParams);
				textView.setTextSize(14.0F);
				textView.setTextColor(0xFF505050);
				ThemeHelper.applyTextTheme(textView, getThemeId(),
						resources);
				StringBuffer sb = new StringBuffer();
				sb.append(segment);
				Html.ImageGetter imgGetter = new HtmlImageGetter(textView,
						context);
				CharSequence charSequence = Html.fromHtml(
						toHalfWidth(sb.toString()), imgGetter, null);
				// The mask must be set before setText, since links are added when the text is set;
				// the movement method makes them clickable.
				textView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
				textView.setText(charSequence);
				textView.setMovementMethod(LinkMovementMethod.getInstance());
				textView.setLayoutParams(itemLayoutParams);
				linearLayout.addView(textView);
			}
		}
		// Appended last, so the time sits under the message content.
		TextView timeView = new TextView(activity);
		timeView.setLayoutParams(itemLayoutParams);
		timeView.setTextSize(12.0F);
		timeView.setTextColor(0xFF505050);
		timeView.setPadding(1, 10, 1, 0);
		timeView.setText(DateUtil.formatTime(message.getDateline()));
		ThemeHelper.applyTextTheme(timeView, getThemeId(), resources);
		linearLayout.addView(timeView);
		// Returns false, so long presses are not consumed.
		linearLayout.setOnLongClickListener(new NoOpLongClickListener(this));
		return view;
	}

}
