/*
 * Renders pregnancy content items as rows with a tag header, an optional title, an optional header
 * image and a body built at each bind from the item's content. The content is cut at
 * [img]...[/img] tags, and the text pieces and tags are put back in their order. Tags become
 * centered ImageViews loaded by AQuery with InlineImageCallback; text becomes TextViews, and a
 * [quote]...[/quote] section gets its own caption-styled view. The theme from a BaseActivity
 * context selects placeholders and colors through ThemeHelper, and image clicks go to
 * ImagePreviewPopup via ImageClickListener.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.bean.PregnancyBean;
import cn.albevex.util.HtmlImageGetter;
import cn.albevex.util.ImageClickListener;
import cn.albevex.util.ImagePreviewPopup;
import cn.albevex.util.ThemeHelper;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PregnancyItemAdapter extends BaseAdapter {

	public ImagePreviewPopup imageHelper;
	List<PregnancyBean.Items> items;
	Context context;
	private int theme;
	Activity activity;
	Resources resources;
	AQuery query;
	/**
	 * These four LayoutParams objects are created once and shared by every view the adapter adds.
	 * A change to one, such as the gravity set on wrapFrameParams in getView, applies to every
	 * view that uses it.
	 */
	LinearLayout.LayoutParams wrapLinearParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams matchWidthLinearParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	FrameLayout.LayoutParams matchWidthFrameParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.WRAP_CONTENT);
	FrameLayout.LayoutParams wrapFrameParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.WRAP_CONTENT,
			FrameLayout.LayoutParams.WRAP_CONTENT);

	/**
	 * Sets only the context. items, resources, query and imageHelper stay null, so getCount and
	 * getView need the two-argument constructor.
	 */
	public PregnancyItemAdapter(Context cxt) {
		context = cxt;
	}

	public PregnancyItemAdapter(Context cxt, List<PregnancyBean.Items> items) {
		this(cxt);
		this.items = items;
		if (cxt instanceof BaseActivity) {
			// Set only for BaseActivity contexts; otherwise ImagePreviewPopup receives a null
			// activity.
			activity = (Activity) cxt;
		}
		resources = cxt.getResources();
		if (context instanceof BaseActivity) {
			setTheme(((BaseActivity) context).getThemes());
		}
		query = new AQuery(cxt);
		imageHelper = new ImagePreviewPopup(context, activity, query);
	}

	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	/**
	 * Gives a body TextView full width, 15sp text and 1.23x line spacing, then lets ThemeHelper
	 * color it for the current theme with happyContentColor passed in.
	 */
	void styleText(TextView tv, String content) {
		tv.setLayoutParams(matchWidthLinearParams);
		tv.setTextSize(15);
		tv.setLineSpacing(0, 1.23f);
		tv.setText(content);
		ThemeHelper.applyTextColorTheme(tv, getTheme(), resources,
				resources.getColor(R.color.happyContentColor));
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
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		PregnancyViewHolder holder;
		if (cv == null) {
			cv = LayoutInflater.from(context).inflate(
					R.layout.happy_pregnancy_item, null);
			holder = new PregnancyViewHolder(this);
			holder.tagHeader = (TextView) cv
					.findViewById(R.id.tv_head);
			holder.title = (TextView) cv.findViewById(R.id.tv_title);
			holder.contentContainer = (LinearLayout) cv
					.findViewById(R.id.body);
			holder.imageContainer = cv.findViewById(R.id.rl_img);
			holder.avatar = (ImageView) cv.findViewById(R.id.iv_img);
			holder.avatarBackground = (ImageView) cv
					.findViewById(R.id.iv_night);
			cv.setTag(holder);
		} else {
			holder = (PregnancyViewHolder) cv.getTag();
		}

		// Body views are created anew at every bind, so the container is emptied first. Otherwise
		// a recycled row would keep the previous item's body.
		holder.contentContainer.removeAllViews();
		PregnancyBean.Items item = items.get(position);

		// The header image is shown only for a non-null, non-empty URL. The GONE branch also hides
		// the previous item's image on recycled rows.
		if (item.getImgurl() != null && !"".equals(item.getImgurl())) {
			holder.imageContainer.setVisibility(View.VISIBLE);
			query.id(holder.avatar)
					.image(item.getImgurl(), true, true, 0, 0,
							new PregnancyImageCallback(this, holder))
					.animate(R.anim.listitem_img_in);
		} else {
			holder.imageContainer.setVisibility(View.GONE);
		}

		holder.tagHeader.setText(item.getTag_header());
		if (item.getTitle() != null && !"".equals(item.getTitle())) {
			holder.title.setText(item.getTitle());
			holder.title.setVisibility(View.VISIBLE);
		} else {
			holder.title.setVisibility(View.GONE);
		}

		// Split the content into text parts and [img] tags, then interleave them again
		String content = item.getContent();
		// Java's split drops trailing empty strings. "A[img]u1[/img]B[img]u2[/img]" gives ["A",
		// "B"], and "[img]u1[/img]C" gives ["", "C"].
		String[] strs = content.split("\\[img\\]([^\\[\\]]+?)\\[\\/img\\]");
		List<String> strsArray = new ArrayList<String>();
		for (int i = 0; i < strs.length; i++) {
			strsArray.add(strs[i]);
		}

		Pattern pattern = Pattern.compile("\\[img\\]([^\\[\\]]+?)\\[\\/img\\]");
		Matcher matcher = pattern.matcher(content);
		List<String> ohterStrsArray = new ArrayList<String>();
		// Collects the full tag texts in order, e.g. "[img]u1[/img]" and "[img]u2[/img]".
		while (matcher.find()) {
			ohterStrsArray.add(matcher.group());
		}
		List<String> finalStrsArray = new ArrayList<String>();
		int j = 0;
		for (int i = 0; i < strsArray.size(); i++) {
			String str = strsArray.get(i);
			// Skips empty pieces, such as the leading one when content starts with a tag. Each
			// piece is followed by the next unused tag, so ["A", "B"] with two tags gives A, tag1,
			// B, tag2.
			if (str.length() > 0 && !str.equals("")) {
				finalStrsArray.add(str);
			}
			if (j < ohterStrsArray.size()) {
				finalStrsArray.add(ohterStrsArray.get(j));
				j++;
			}
		}
		// Appends tags that no text piece was paired with. Content made only of "[img]u[/img]"
		// splits to an empty array, so the loop above adds nothing and this loop adds the tag.
		while (j < ohterStrsArray.size()) {
			finalStrsArray.add(ohterStrsArray.get(j));
			j++;
		}
		for (int i = 0; i < finalStrsArray.size(); i++) {
			String str = finalStrsArray.get(i);
			// Each piece is matched again to tell an image tag from a text piece.
			pattern = Pattern
					.compile("\\[img\\]([^\\[\\]]+?)\\[\\/img\\]");
			matcher = pattern.matcher(str);

			if (matcher.find()) {
				FrameLayout fl = new FrameLayout(context);
				fl.setLayoutParams(matchWidthFrameParams);
				fl.setPadding(0, 3, 0, 5);

				ImageView iv = new ImageView(context);
				iv.setDrawingCacheEnabled(true);
				wrapFrameParams.gravity = android.view.Gravity.CENTER;
				iv.setLayoutParams(wrapFrameParams);

				// The placeholder background is chosen by theme; InlineImageCallback removes it
				// once the bitmap arrives.
				if (getTheme() == R.style.night) {
					iv.setBackgroundResource(R.drawable.image_loading_night);
				} else {
					iv.setBackgroundResource(R.drawable.image_loading);
				}
				fl.addView(iv);
				holder.contentContainer.addView(fl);

				// Takes the text between the tags; 5 is the length of "[img]". For
				// "[img]a.jpg[/img]" this is substring(5, 10), which gives "a.jpg".
				String url = str.substring(str.indexOf("[img]") + 5,
						str.indexOf("[/img]"));
				iv.setOnClickListener(new ImageClickListener(imageHelper, str,
						url));
				query.id(iv)
						.image(url, true, true, 0, 0,
								new InlineImageCallback(this, iv))
						.animate(R.anim.listitem_img_in);
			} else {
				// Handles only the first [quote] and first [/quote] in a piece.
				if (str.indexOf("[quote]") != -1) {
					TextView quoteTxv = new TextView(context);
					quoteTxv.setLayoutParams(matchWidthLinearParams);
					int startContent = str.indexOf("[quote]") + "[quote]".length();
					int endContent = str.indexOf("[/quote]");
					// startContent is at least 7 whenever "[quote]" was found, so this test in
					// effect checks only whether "[/quote]" is present.
					if (startContent != -1 && endContent != -1) {
						int quoteStart = str.indexOf("[quote]");
						// Text before the opening tag gets its own styled view above the quote.
						if (quoteStart > 0) {
							TextView preTxv = new TextView(context);
							styleText(preTxv, str.substring(0, quoteStart));
							preTxv.setPadding(12, 0, 8, 10);
							holder.contentContainer.addView(preTxv);
						}
						quoteTxv.setTextSize(17);
						ThemeHelper.applyCaptionTheme(quoteTxv, getTheme(),
								resources);
						quoteTxv.setPadding(35, 25, 10, 25);
						quoteTxv.setMaxLines(5);

						HtmlImageGetter hig = new HtmlImageGetter(quoteTxv,
								context);
						String subString = str
								.substring(startContent, endContent);
						// toString drops the spans produced by Html.fromHtml, so only the plain
						// characters of the quoted HTML appear, limited to 5 lines.
						quoteTxv.setText(Html.fromHtml(subString, hig, null)
								.toString());
						holder.contentContainer.addView(quoteTxv);
					}
					// For "pre[quote]Q[/quote]after", the views added are "pre", the quote "Q",
					// and then "after" in this view.
					TextView memberTxv = new TextView(context);
					memberTxv.setPadding(12, 10, 8, 10);
					// Text after the closing quote tag goes into its own view below the quote.
					// Without a closing tag the whole part is shown as plain text.
					styleText(memberTxv, endContent != -1
							? str.substring(endContent + "[/quote]".length(), str.length())
							: str.replace("[quote]", ""));
					holder.contentContainer.addView(memberTxv);
				} else {
					// A piece with no image tag and no quote becomes one padded, themed TextView.
					TextView tv = new TextView(context);
					styleText(tv, str);
					tv.setPadding(12, 0, 8, 10);
					holder.contentContainer.addView(tv);
				}
			}
		}
		return cv;
	}
}
