/*
 * Renders each detail section as a title plus a body that is built at bind time from the bean's
 * value string. A section with the discussion title becomes clickable topic links through
 * TopicClickListener. Any other section is cut into text pieces and [img]...[/img] tags, shown in
 * order as text views and as images loaded with AQuery, and taps on those images go to the shared
 * ImagePreviewPopup. The skin theme colors titles and links, and setTheme redraws only on a real
 * change.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.bean.VichineDetailTypeBean;
import cn.albevex.util.DensityUtil;
import cn.albevex.util.ImageClickListener;
import cn.albevex.util.ImagePreviewPopup;
import cn.albevex.util.SkinConfig;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DetailTypeAdapter extends BaseAdapter {

	public List<VichineDetailTypeBean> items;
	Activity activity;
	private AQuery query;
	private int newTheme;

	public DetailTypeAdapter(List<VichineDetailTypeBean> items, Activity activity) {
		this.items = items;
		this.activity = activity;
		this.query = new AQuery(this.activity);

		this.themeHelper = SkinConfig.getInstance(activity);
		this.theme = this.themeHelper.getSkinResId();

		this.imageHelper = new ImagePreviewPopup(activity, activity,
				this.query);

		// Screen width is read once here, and bindTopics gives each topic half of it.
		metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);


	}

	/**
	 * These two LayoutParams objects are shared by every image frame and image view this adapter
	 * creates.
	 */
	FrameLayout.LayoutParams fullWidthParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.WRAP_CONTENT);
	FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.WRAP_CONTENT,
			FrameLayout.LayoutParams.WRAP_CONTENT);

	private SkinConfig themeHelper;
	private int theme;
	public ImagePreviewPopup imageHelper;
	private DisplayMetrics metrics;

	private void bindTopics(LinearLayout layout, Context context,
			TextView topicsView, VichineDetailTypeBean bean) {
		int textColor = theme == R.style.night ? 0xFF7F7F7F : 0xFF70C6E7;
		int interval = 15;
		// Strips brackets and quotes from a list-like value, so ["a","b","c"] becomes a,b,c and
		// splits into three topics.
		String topics = bean.value.replace("[", "").replace("]", "").replace("\"", "");
		LinearLayout subLayout = null;
		String[] areas = topics.split(",");
		// A single topic stays in the layout's own text view, and so does an empty value, which
		// splits into one empty string; two or more topics are built as new views.
		if (areas.length > 1) {
			topicsView.setVisibility(View.GONE);
			layout.setOrientation(LinearLayout.VERTICAL);


			LinearLayout.LayoutParams topicItemParams = new LinearLayout.LayoutParams(
					metrics.widthPixels / 2,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// two topics per row
			for (int i = 0; i < areas.length; i++) {
				// Even indices start a new horizontal row, so a, b, c give the rows [a, b] and
				// [c].
				if (i % 2 == 0) {
					subLayout = new LinearLayout(activity);
					subLayout.setOrientation(LinearLayout.HORIZONTAL);
					layout.addView(subLayout,
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT);
				}

				TextView textView = new TextView(activity);
				textView.setTextColor(textColor);
				// setTextSize with one argument uses scaled pixels.
				textView.setTextSize(interval);
				textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
				textView.setText(areas[i]);
				textView
						.setOnClickListener(new TopicClickListener(this, textView
								.getText().toString()));
				subLayout.addView(textView, topicItemParams);
			}

		} else {

			topicsView.setTextColor(textColor);
			topicsView.getPaint().setFlags(topicsView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			topicsView.setText(topics);
			topicsView
					.setOnClickListener(new TopicClickListener(this, topicsView
							.getText().toString()));
		}
	}

	private void applyTheme(TextView titleView, ImageView accentView) {
		if (themeHelper == null)
			return;
		if (theme == R.style.night) {
			titleView.setTextColor(0xFFA8ACC0);
			accentView.setImageResource(R.drawable.detail_type_accent_night);
		} else {
			titleView.setTextColor(0xFF72AE53);
			accentView.setImageResource(R.drawable.detail_type_accent);
		}
	}

	public void setTheme(int theme) {
		this.newTheme = theme;
		// Only a changed theme triggers a redraw.
		if (this.newTheme != this.theme) {
			this.theme = this.newTheme;
			this.notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		return items.size();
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
		// A new row is inflated on every call, so the views added to valuesLayout below never pile
		// up on a recycled row.
		convertView = LayoutInflater.from(activity).inflate(
				R.layout.vichine_detail_item, null);

		LinearLayout valuesLayout = (LinearLayout) convertView
				.findViewById(R.id.valuesLayout);
		TextView titleView = (TextView) convertView
				.findViewById(R.id.typeTitle);
		TextView topicsView = (TextView) convertView
				.findViewById(R.id.topicText);

		ImageView accentView = (ImageView) convertView
				.findViewById(R.id.titleAccent);
		VichineDetailTypeBean bean = items.get(position);
		titleView.setText(bean.title);

		// Only this exact title is treated as the topic list.
		if (bean.title.equals("大家都在讨论")) {
			bindTopics(valuesLayout, activity, topicsView, bean);
		} else {
			topicsView.setVisibility(View.GONE);

			valuesLayout.setOrientation(LinearLayout.VERTICAL);

			// Removes the two-character text backslash-n, not real newlines.
			String values = bean.value.replace("\\n", "");

			// Splitting on the tag pattern yields the text between tags. Java drops trailing empty
			// pieces but keeps a leading one when the value starts with a tag.
			String[] regCharValues = values
					.split("\\[img\\]([^\\[\\]]+?)\\[\\/img\\]");
			List<String> charValues = new ArrayList<String>();
			for (int i = 0; i < regCharValues.length; i++) {
				charValues.add(regCharValues[i]);
			}
			Pattern p = Pattern
					.compile("\\[img\\]([^\\[\\]]+?)\\[\\/img\\]", 0);
			Matcher m = p.matcher(values);
			List<String> regValues = new ArrayList<String>();
			while (m.find()) {
				regValues.add(m.group());
			}

			// interleave the text pieces with the [img] tags, leftover tags go last
			List<String> regROValues = new ArrayList<String>();

			// Pairs text piece i with tag i and skips empty pieces. [img]u1[/img]A splits into ""
			// and A, giving the u1 tag and then A. A[img]u1[/img][img]u2[/img] yields only the
			// piece A, so u2 is added by the leftover loop.
			int j = 0;
			for (int i = 0; i < charValues.size(); i++) {
				String value = charValues.get(i);

				if (value.length() > 0 && !value.equals("")) {
					regROValues.add(value);
				}
				if (j < regValues.size()) {
					regROValues.add(regValues.get(j));
					j++;
				}
			}
			for (; j < regValues.size(); j++) {
				regROValues.add(regValues.get(j));
			}

			for (int i = 0; i < regROValues.size(); i++) {
				String key = regROValues.get(i);

				Pattern p1 = Pattern.compile("\\[img\\]([^\\[\\]]+?)\\[\\/img\\]");
				Matcher m2 = p1.matcher(key);

				// Each piece is either a whole tag or plain text, so a match here means an image.
				if (m2.find()) {
					FrameLayout frameLayout = new FrameLayout(activity);
					frameLayout.setLayoutParams(fullWidthParams);
					frameLayout.setPadding(0, 3, 0, 5);

					ImageView imageView = new ImageView(activity);
					imageView.setDrawingCacheEnabled(true);

					// Gravity is set on the shared params each time, centering the image in its
					// full-width frame.
					wrapParams.gravity = Gravity.CENTER;
					imageView.setLayoutParams(wrapParams);

					imageView
							.setBackgroundResource(R.drawable.default_avatar);

					frameLayout.addView(imageView);
					valuesLayout.addView(frameLayout);

					// The URL is the text between the five-character opening tag and the closing
					// tag.
					String imgUrl = key
							.substring(key.indexOf("[img]") + 5, key.indexOf("[/img]"));

					imageView.setOnClickListener(new ImageClickListener(
							imageHelper, key, imgUrl));

					// AQuery caches the bitmap in memory and on file, and DetailImageCallback
					// replaces the default_avatar placeholder once the bitmap arrives.
					query.id(imageView).image(imgUrl, true, true, 0, 0,
							new DetailImageCallback(imageView)).animate(
							R.anim.listitem_img_in);

				} else {
					TextView textView = new TextView(activity);
					textView.setTextColor(0xFF7F7F7F);
					textView.setTextSize(14);
					textView.setText(key);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// Converts 5 dp to pixels for the gap above each text piece.
					params.topMargin = DensityUtil.dipToPx(activity, 5);
					valuesLayout.addView(textView, params);
				}

			}

		}

		// Theme colors are applied to every row, whichever branch built its body.
		applyTheme(titleView, accentView);

		return convertView;
	}
}
