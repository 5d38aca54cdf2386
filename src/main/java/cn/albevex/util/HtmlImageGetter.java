/*
 * Supplies drawables for HTML image tags. A numeric source is loaded as a drawable resource at
 * once. Any other source is fetched with AQuery, and an empty placeholder is returned at once.
 * When the bitmap arrives, the placeholder is filled in and the TextView is refreshed.
 */
package cn.albevex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

/**
 * HTML中的图片：数字src为drawable资源id；网址src先占位，下载完成后重设TextView的文字以显示图片
 */
public class HtmlImageGetter implements Html.ImageGetter {

	TextView textView;
	Context context;

	public HtmlImageGetter(TextView textView, Context context) {
		this.textView = textView;
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		if (source.matches("\\d+")) {
			Drawable d = context.getResources().getDrawable(Integer.parseInt(source));
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
		final LevelListDrawable holder = new LevelListDrawable();
		// Zero bounds keep the placeholder from taking space until the download completes.
		holder.setBounds(0, 0, 0, 0);
		new AQuery(context).ajax(source, Bitmap.class, new AjaxCallback<Bitmap>() {
			@Override
			public void callback(String url, Bitmap bitmap, AjaxStatus status) {
				if (bitmap != null) {
					holder.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
					holder.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
					holder.setLevel(1);
					// Setting the same text again makes the TextView lay out with the
					// placeholder's new bounds. A null bitmap leaves the placeholder at zero size.
					textView.setText(textView.getText());
				}
			}
		});
		return holder;
	}
}
