/*
 * Renders each must-buy content section as a title over a stack of views built from its markup.
 * getView splits the text into plain-text pieces and [img]...[/img] tags in their original order.
 * Image tags become centered ImageViews that AQuery loads into a themed placeholder and that open
 * the ImagePreviewPopup when tapped. Text pieces become linkified TextViews; a [quote]...[/quote]
 * part is drawn as a separate caption view between the text before and after it. The theme is read
 * only from a BaseActivity context, and style is handed to each ContentImageCallback.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.R;
import cn.albevex.bean.MustBuyDetailBean;
import cn.albevex.util.HtmlImageGetter;
import cn.albevex.util.ImageClickListener;
import cn.albevex.util.ImagePreviewPopup;
import cn.albevex.util.ThemeHelper;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 必买listview adapter
 */
public class MustBuyDetailAdapter extends BaseAdapter {

	/** 主题 **/
	private int theme;

	List<MustBuyDetailBean.Content> items;
	Context context;
	AQuery query;
	/**
	 * These layout params objects are shared by every view this adapter creates, not allocated per
	 * view.
	 */
	LinearLayout.LayoutParams linearWrapParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams linearMatchParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	FrameLayout.LayoutParams frameMatchParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	FrameLayout.LayoutParams frameWrapParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	Resources resources;

	public ImagePreviewPopup helper;

	Activity activity;

	int style;

	/**
	 * Sets only the context; items, resources, query and helper stay null. getCount and getView
	 * therefore need one of the longer constructors.
	 */
	public MustBuyDetailAdapter(Context context) {
		this.context = context;
	}

	public MustBuyDetailAdapter(Context context, List<MustBuyDetailBean.Content> items) {
		this(context);
		this.items = items;
		// activity stays null unless the context is a BaseActivity, and that value is passed to
		// ImagePreviewPopup.
		if (context instanceof BaseActivity) {
			activity = (Activity) context;
		}
		resources = context.getResources();
		if (context instanceof BaseActivity) {
			setTheme(((BaseActivity) context).getThemes());
		}
		this.query = new AQuery(context);
		helper = new ImagePreviewPopup(context, activity, query);
	}

	public MustBuyDetailAdapter(Context context, List<MustBuyDetailBean.Content> items, int style) {
		this(context, items);
		// The shorter constructors leave style at 0.
		this.style = style;
	}

	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mustbuy_content, null);
			holder = new ContentViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_shaidan_title);
			holder.contentContainer = (LinearLayout) convertView.findViewById(R.id.contentContainer);
			convertView.setTag(holder);
		} else {
			holder = (ContentViewHolder) convertView.getTag();
		}
		// A recycled row still holds the child views of its previous bind, so the container is
		// emptied before rebuilding.
		holder.contentContainer.removeAllViews();
		MustBuyDetailBean.Content bean = items.get(position);
		holder.titleView.setText(bean.getTitle()); // 加小标题
		// Removes the two-character sequence backslash-n, not real newline characters.
		String content = bean.getContent().replace("\\n", "");
		// 将图片链接分开
		String[] imgs = content.split("\\[img\\]([^\\[\\]]+?)\\[\\/img\\]");
		List<String> imgstack = new ArrayList<String>();
		for (int i = 0; i < imgs.length; i++) {
			imgstack.add(imgs[i]);
		}
		// The same pattern, this time collecting each full tag in order of appearance.
		Pattern p = Pattern.compile("\\[img\\]([^\\[\\]]+?)\\[\\/img\\]");
		Matcher m = p.matcher(content);
		List<String> matchs = new ArrayList<String>();
		while (m.find()) {
			matchs.add(m.group());
		}

		content = "";
		List<String> tmp = new ArrayList<String>();
		int j = 0;
		// Interleaves each text piece with the next tag. Tracing "[img]p.jpg[/img]b": piece "" is
		// skipped and the tag is added, then "b" is added, giving [tag,"b"].
		for (int i = 0; i < imgstack.size(); i++) {
			content = imgstack.get(i);
			// Empty pieces, from a leading tag or adjacent tags, produce no view.
			if (content.length() > 0 && !content.equals("")) {
				tmp.add(content);
			}
			if (j < matchs.size()) {
				tmp.add(matchs.get(j++));
			}
		}
		// String.split drops trailing empty strings, so tags left after the last text piece are
		// appended here. For example, "a[img]x[/img][img]y[/img]" splits to ["a"], so the second
		// tag is added by this loop.
		while (j < matchs.size()) {
			tmp.add(matchs.get(j++));
		}
		for (int i = 0; i < tmp.size(); i++) {
			content = tmp.get(i);
			// 添加图片
			p = Pattern.compile("\\[img\\]([^\\[\\]]+?)\\[\\/img\\]");
			m = p.matcher(content);
			// Only pieces taken from the tag list match here; split pieces never contain a full
			// tag.
			if (m.find()) {
				FrameLayout frame = new FrameLayout(context);
				frame.setLayoutParams(frameMatchParams);
				frame.setPadding(0, 3, 0, 5);
				ImageView imageView = new ImageView(context);
				imageView.setDrawingCacheEnabled(true);
				// The shared params get CENTER gravity on each image, so every image frame centers
				// its ImageView.
				frameWrapParams.gravity = Gravity.CENTER;
				imageView.setLayoutParams(frameWrapParams);
				// The night theme gets the darker placeholder. ContentImageCallback removes the
				// placeholder once the bitmap arrives.
				if (getTheme() == R.style.night) {
					imageView.setBackgroundResource(R.drawable.loadingforumbackgroundstone);
				} else {
					imageView.setBackgroundResource(R.drawable.loadingforumbackground);
				}
				frame.addView(imageView);
				holder.contentContainer.addView(frame);
				// 5 is the length of "[img]"; "[img]p.jpg[/img]" yields "p.jpg".
				String imageUrl = content.substring(content.indexOf("[img]") + 5, content.indexOf("[/img]"));

				imageView.setOnClickListener(new ImageClickListener(helper,content,imageUrl));
				// The image is cached in memory and on file. ContentImageCallback, not AQuery's
				// default handling, puts the bitmap on screen.
				query.id(imageView).image(imageUrl, true, true, 0, 0, new ContentImageCallback(this, imageView)).animate(R.anim.abc_grow_fade_in_from_bottom);
			} else {
				// 判断楼层中是否包含引用
				if (content.indexOf("[quote]") != -1) {
					TextView lineView = new TextView(context);
					lineView.setLayoutParams(linearMatchParams);
					// 7 is the length of "[quote]", so start is the index just past the opening
					// tag; end is -1 when no closing tag exists.
					int start = content.indexOf("[quote]") + 7;
					int end = content.indexOf("[/quote]");
					// start > 7 means the opening tag is not at index 0. For "ab[quote]x[/quote]",
					// start is 9 and "ab" gets its own view first.
					if (start > 7) {
						TextView beforeView = new TextView(context);
						beforeView.setPadding(12, 10, 8, 10);
						setupTextView(beforeView, content.substring(0, start - 7));
						holder.contentContainer.addView(beforeView);
					}
					// start is at least 7 in this branch, so the caption depends on a closing tag
					// being found.
					if (start != -1 && end != -1) {
						lineView.setTextSize(17);
						ThemeHelper.applyCaptionTheme(lineView, getTheme(), resources);
						lineView.setPadding(35, 25, 10, 25);
						// The quoted HTML is parsed and then flattened with toString, so its text
						// shows without spans, limited to five lines.
						lineView.setMaxLines(5);
						Html.ImageGetter imgGetter = new HtmlImageGetter(lineView, context);
						CharSequence text = Html.fromHtml(content.substring(start, end), imgGetter, null);
						lineView.setText(text.toString());
						holder.contentContainer.addView(lineView);
					}

					lineView = new TextView(context);
					lineView.setPadding(12, 10, 8, 10);
					// The 8 is the length of "[/quote]". The text after the quote becomes its own
					// view. With no closing tag, the text after the opening tag is shown instead.
					setupTextView(lineView, end != -1 ? content.substring(end + 8, content.length()) : content.substring(start));
					holder.contentContainer.addView(lineView);
				} else { // 说明是文字内容楼层
					TextView lineView = new TextView(context);
					setupTextView(lineView, content);
					lineView.setPadding(12, 0, 8, 10);
					holder.contentContainer.addView(lineView);
				}
			}
		}

		return convertView;
	}

	/**
	 * Applies the common text styling. ThemeHelper.applyTextTheme runs last, so anything it sets
	 * takes precedence over the fixed color above.
	 */
	void setupTextView(TextView textView, String text) {
		textView.setLayoutParams(linearMatchParams);
		textView.setTextSize(17);
		textView.setTextColor(0xFF030303);
		textView.setLineSpacing(0, 1.23F);
		// The auto-link mask together with LinkMovementMethod makes web URLs and email addresses
		// tappable.
		textView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES); // 加链接扫描
		textView.setText(text);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		ThemeHelper.applyTextTheme(textView, getTheme(), resources);
	}

}
