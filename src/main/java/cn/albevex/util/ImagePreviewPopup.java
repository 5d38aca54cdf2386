/*
 * Shows an image full screen in a popup window, with drag and pinch zoom, a loading layer and a
 * save button. show() pulls the image address out of the content string. It then either draws a
 * bitmap from its own soft-reference cache or shows the loading layer and starts an ImageLoadTask.
 * Helper listeners in the same package share its fields: ZoomTouchListener rewrites imageMatrix
 * and savedMatrix, DismissClickListener closes popupWindow, PopupDismissListener cancels a running
 * load, and ToastHandler shows errorMessage. The views are created in initViews, which only the
 * three-argument constructor calls.
 */
package cn.albevex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import cn.albevex.R;

//图片预览类
public class ImagePreviewPopup {
	Context context;

	public ImagePreviewPopup(Context context, Activity activity, AQuery query) {
		super();
		this.context = context;
		this.query = query;
		this.activity = activity;
		// Soft references let the VM free cached bitmaps under memory pressure; show() then falls
		// back to a reload.
		bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
		initViews();
	}

	public ImagePreviewPopup() {
	}

	Activity activity;
	PopupWindow popupWindow;

	String errorMessage;
	AQuery query;

	String imageUrl = null;

	LinearLayout.LayoutParams fullWidthParams = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	FrameLayout.LayoutParams matchParams = new FrameLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


	/**
	 * Keyed by imageUrl; clearCache sets it to null and show() recreates it.
	 */
	public HashMap<String, SoftReference<Bitmap>> bitmapCache = null;

	// zoom
	public static int initialState = 1;
	/**
	 * 0 is idle, 1 is dragging and 2 is pinching; ZoomTouchListener sets it.
	 */
	int touchMode = 0;
	Matrix imageMatrix = new Matrix();
	/**
	 * Holds the matrix from the start of a gesture; each move rebuilds imageMatrix from it.
	 */
	Matrix savedMatrix = new Matrix();
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger distance when the pinch began; the current distance divided by it gives the scale.
	 */
	float pinchSpacing;
	ProgressBar progressBar;
	ImageView saveButton;
	ImageView imageView;
	TextView progressText;
	View popupView;
	View loadingLayout;
	View toolbarLayout;

	// 手指没有滑动
	boolean moved = false;

	/**
	 * Resets both matrices, then centers the bitmap vertically. Horizontally it is centered only
	 * when it is narrower than the popup; otherwise it is pinned to the left edge so it can be
	 * dragged. Example: a 400x300 bitmap in a 720x1280 popup is translated by (160, 490).
	 */
	void showBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageMatrix(null);
			savedMatrix.set(null);
			imageMatrix.set(null);

			imageView.setImageBitmap(bitmap);

			int bw = bitmap.getWidth();
			int bh = bitmap.getHeight();

			if (bw >= popupWindow.getWidth()) {
				// set up scrolling
				imageMatrix.setTranslate(0,
						(popupWindow.getHeight() - bh) / 2);
			} else {
				imageMatrix.setTranslate(
						(popupWindow.getWidth() - bw) / 2,
						(popupWindow.getHeight() - bh) / 2);
			}
			imageView.setImageMatrix(imageMatrix);
		}
	}

	/**
	 * Shows the toolbar and loading layer and draws AQuery's cached copy at once if there is one.
	 * The task still runs on imageUrl; the url argument is used only for the cache lookup.
	 */
	private void loadImage(ImageLoadTask task, String url) {
		toolbarLayout.bringToFront();
		toolbarLayout.setVisibility(View.VISIBLE);

		loadingLayout.setVisibility(View.VISIBLE);

		Bitmap cache = query.getCachedImage(url);
		if (cache != null) {
			showBitmap(cache);
		}
		task.execute(imageUrl);
	}

	/**
	 * Inflates the layout once; every popup opening reuses this same popupView.
	 */
	void initViews() {

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// inflate the layout of the popup window
		popupView = layoutInflater.inflate(R.layout.ui_popup_image, null);
		saveButton = (ImageView) popupView.findViewById(R.id.image_close);
		saveButton.setOnClickListener(new SavePreviewClickListener(this));

		progressBar = (ProgressBar) popupView.findViewById(R.id.pb);
		imageView = (ImageView) popupView.findViewById(R.id.image);
		loadingLayout = popupView.findViewById(R.id.loading_layout);
		toolbarLayout = popupView.findViewById(R.id.id_head);
		progressText = (TextView) popupView.findViewById(R.id.activity_percent);

		progressText.setVisibility(View.VISIBLE);

		imageView.setOnClickListener(new DismissClickListener(this));

		// The MATRIX scale type is needed for setImageMatrix to position and scale the image.
		imageView.setScaleType(ScaleType.MATRIX);

		imageView.setOnTouchListener(new ZoomTouchListener(this));
	}

	/**
	 * Hides the toolbar and loading layer and reveals the given view.
	 */
	void showView(View view) {
		toolbarLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing while a popup is already showing, so repeated taps open only one window.
	 */
	void show(String content, String url) {

		if (popupWindow == null || !popupWindow.isShowing()) {

			popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			// Sized to the display in pixels from the activity's window manager; showBitmap
			// centers against these sizes.
			popupWindow.setWidth(activity.getWindowManager().getDefaultDisplay()
					.getWidth());
			popupWindow.setHeight(activity.getWindowManager()
					.getDefaultDisplay().getHeight());
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.AnimationPreview);
			popupWindow.setContentView(popupView);
			// show the popup at the center location of root layout
			popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

			// Example: for "[img]a.jpg[/img]" the second branch takes the text from just after
			// "[img]" up to "[/img]", giving "a.jpg". The first branch likewise starts 5
			// characters after "?img=" and needs "[/img]" later in the string. Content with
			// neither marker is used as the address itself.
			if (content.indexOf("?img=") != -1) {
				imageUrl = content.substring(
						content.indexOf("?img=") + 5,
						content.indexOf("[/img]"));
			} else if (content.indexOf("[img]") != -1) {
				imageUrl = content.substring(
						content.indexOf("[img]") + 5,
						content.indexOf("[/img]"));
			} else {
				imageUrl = content;
			}

			// clear
			imageView.setImageBitmap(null);
			progressText.setText("0%");
			// Save stays disabled until a bitmap is shown.
			saveButton.setClickable(false);

			ImageLoadTask loadTask = new ImageLoadTask(this);

			// A new dismiss listener is bound to the task created for this opening, so dismissing
			// cancels only that load.
			popupWindow.setOnDismissListener(new PopupDismissListener(this,
					loadTask));

			if (bitmapCache == null)
				bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

			// A hit whose referent has been cleared is treated like a miss.
			if (bitmapCache.get(imageUrl) != null) {
				SoftReference<Bitmap> bitmap = bitmapCache.get(imageUrl);

				if (bitmap.get() != null) {
					showBitmap(bitmap.get());
					saveButton.setClickable(true);
				} else {
					loadImage(loadTask, url);

				}
			} else {
				loadImage(loadTask, url);
			}
		}
	}

	/**
	 * Recycles every cached bitmap that is still alive, then drops the map; recycled bitmaps must
	 * not be drawn afterwards, and the next show() rebuilds the map.
	 */
	public void clearCache() {

		for (Map.Entry<String, SoftReference<Bitmap>> item : bitmapCache.entrySet()) {
			if (item.getValue() != null) {
				Bitmap bitmap = item.getValue().get();
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		}
		bitmapCache.clear();
		bitmapCache = null;
		System.gc();
	}

	/**
	 * Messages posted here from any thread show errorMessage as a long toast on the thread that
	 * created the popup.
	 */
	Handler toastHandler = new ToastHandler(this);
}
