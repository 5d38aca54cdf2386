/*
 * Builds the reminder list rows. Items of type "post" get avatar, name, date, the user's own
 * quoted content and a body built like the thread detail: the note is split on [img] tags, text
 * and images are interleaved in order, images load into fixed-size views and text renders as HTML
 * with [quote] blocks set apart. Any other type gets a simpler row with name, date and avatar
 * only.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.R;
import cn.albevex.bean.RemindListBean;
import cn.albevex.util.DateUtil;
import cn.albevex.util.HtmlImageGetter;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ThemeHelper;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RemindListAdapter extends BaseAdapter{

	Context context;
	List<RemindListBean> list;
	LinearLayout.LayoutParams itemParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	AQuery query;
	String userId;
    private int theme;
    Resources resources;
    
	public RemindListAdapter(Context context,List<RemindListBean> list){
		this.context = context;
		this.list = list;
		query = new AQuery(context);
		userId = PrefsUtil.getString(context, "uid");
		resources = context.getResources();

        if (context instanceof BaseActivity)
            setTheme(((BaseActivity) context).getThemes());
	}

    public int getTheme() {
        return theme;
    }

    //全角字符转半角
    public String toHalfWidth(String input)
    {
        // Maps full-width forms to ASCII: the ideographic space becomes a plain space, and each
        // char from U+FF01 to U+FF5E drops by 65248 (0xFEE0), so full-width A (65313) becomes 'A'
        // (65). Other chars are kept as they are.
        char[] output = input.toCharArray();

        for (int i = 0; i < output.length; ++i)
        {
            if (output[i] == '　')
                output[i] = ' ';
            else if (output[i] > '\uff00' && output[i] < '｟')
                output[i] -= 65248;
        }
        return new String(output);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

	/**
	 * Converts full-width characters to half-width before HTML parsing, then applies the text
	 * theme.
	 */
	void setHtmlText(TextView tv,String noteText) {
		tv.setLayoutParams(itemParams);
		tv.setTextSize(17f);
		tv.setTextColor(0xff030303);
		tv.setLineSpacing(0, 1.23f);
		
		Html.ImageGetter imageGetter= new HtmlImageGetter(tv, context);
		String text = toHalfWidth(noteText);
		Spanned spanned = Html.fromHtml(text, imageGetter, null);
		tv.setText(spanned);

        ThemeHelper.applyTextTheme(tv, getTheme(), resources);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
        // The row type picks the layout; a new view is inflated on every call and convertView is
        // not reused.
        final RemindListBean bean = list.get(position);
		View view = null;
		if(bean.getType().equals("post")){
			view = LayoutInflater.from(context).inflate(R.layout.rowfloor, null);
			ImageView avater = (ImageView) view.findViewById(R.id.avater);
			final LinearLayout linearlayout = (LinearLayout) view.findViewById(R.id.linearlayout);
			avater.setOnClickListener(new RemindAuthorClickListener(this, bean));
			TextView username = (TextView) view.findViewById(R.id.username);
			TextView date = (TextView) view.findViewById(R.id.date);
			TextView from = (TextView) view.findViewById(R.id.from);
			
			// Rebinds the shared AQuery to this row for its avatar and image loads.
			AQuery aQuery = query.recycle(view);
			aQuery.id(avater).image(bean.getPic(), true, true, 0, 0, null, R.anim.listitem_img_in);
			username.setText(bean.getAuthor());
			date.setText(DateUtil.formatDate(bean.getDateline()));
			String str = bean.getNote();
			
			// Removes literal backslash-n character pairs before splitting.
			String strvalue=str.replace("\\n", "");
			//通过正则表达式把内容放入一个新的数组
			String pattern = "\\[img\\]([^\\[\\]]+?)\\[\\/img\\]";
			String[] customArray=strvalue.split(pattern);
			// This local list shadows the adapter's list field for the rest of the branch.
			ArrayList<String> list = new ArrayList<String>();
			for(int i=0;i<customArray.length;i++){
				list.add(customArray[i]);
			}
			
			//提取IMG字符串放到一个新数组
			pattern="\\[img\\]([^\\[\\]]+?)\\[\\/img\\]";
			Pattern p = Pattern.compile(pattern); 
			Matcher m = p.matcher(strvalue); 
			ArrayList<String> imglist = new ArrayList<String>();
			while (m.find()) { 
				imglist.add(m.group());
			}
			ArrayList<String> list2 = new ArrayList<String>();
			int imgcount=0;
			// Text and images are interleaved in source order: "a[img]u1[/img]b" yields a, the
			// image tag, b; empty text pieces, such as the one before a leading image, are
			// skipped.
			for(int i=0;i<list.size();i++){
				String cus=list.get(i);
				if(cus.length()>0&&!cus.equals("")){
				list2.add(cus);
				}
				if(imgcount<imglist.size()){
					list2.add(imglist.get(imgcount));
					imgcount++;
				}
			}
			// split drops trailing empty strings, so images at the end of the note are appended
			// here.
			while(imgcount<imglist.size()){
				list2.add(imglist.get(imgcount));
				imgcount++;
			 }
		
			for(int i=0;i<list2.size();i++){
				String cus=list2.get(i);
				pattern="\\[img\\]([^\\[\\]]+?)\\[\\/img\\]";
				p = Pattern.compile(pattern);
				m = p.matcher(cus);
				if(m.find()){
					LinearLayout imglayout=new LinearLayout(context);
					imglayout.setLayoutParams(itemParams);
					imglayout.setPadding(0, 3, 0, 5);
					imglayout.setGravity(Gravity.CENTER);
					final ImageView image = new ImageView(context);
					// Post images are shown in fixed 200 by 200 pixel views.
					LinearLayout.LayoutParams imgparams=new LinearLayout.LayoutParams(200, 200);
					image.setLayoutParams(imgparams);
					image.setBackgroundResource(R.drawable.avatar_broder);
					imglayout.addView(image);
					linearlayout.addView(imglayout);
					// +5 skips the [img] tag to reach the URL.
					String imgurl=cus.substring(cus.indexOf("[img]")+5,cus.indexOf("[/img]"));
					aQuery.id(image).image(imgurl, true, true, 0,0, new RemindImageCallback(this, image)).animate(R.anim.listitem_img_in);
				}else{
					if(cus.indexOf("[quote]")!=-1){
						TextView reptv = new TextView(context);
						reptv.setLayoutParams(itemParams);
						// Quoted text sits between [quote] (+7 past its start) and [/quote]; the
						// quote view is added only when the closing tag exists.
						int start=cus.indexOf("[quote]")+7;
						int end=cus.indexOf("[/quote]");
						if(start!=-1&&end!=-1){
							String rep=cus.substring(start,end);
							reptv.setTextColor(0xff999999);
							reptv.setTextSize(17f);
							reptv.setBackgroundResource(R.drawable.cc_carbody_bg);
							reptv.setPadding(35, 25, 10, 25);
							// Quotes are capped at 2 lines and set as plain text, which drops HTML
							// formatting.
							reptv.setMaxLines(2);
							Html.ImageGetter imageGetter = new HtmlImageGetter(reptv, context);
							Spanned spanned = Html.fromHtml(rep, imageGetter, null); 
							reptv.setText(spanned.toString());
							linearlayout.addView(reptv);
						}
						TextView note = new TextView(context);
						note.setPadding(12, 10, 8, 10);
						int end2=cus.length();
						// +8 skips [/quote] and the text after it becomes the note; without a
						// closing tag the whole text minus [quote] is used.
						cus=end!=-1?cus.substring(end+8, end2):cus.replace("[quote]", "");
						setHtmlText(note, cus);
						linearlayout.addView(note);
					}else{
						TextView note = new TextView(context);
						setHtmlText(note, cus);
						note.setPadding(12, 0, 8, 10);
						linearlayout.addView(note);
					}
				}
			} 
			// Shows the bean's quote with a fixed prefix in the from view.
			from.setText("我："+bean.getQuote());
		}else{
			// Non-post reminders show only name, date and avatar.
			view = LayoutInflater.from(context).inflate(R.layout.rowrecommend, null);
			TextView username = (TextView) view.findViewById(R.id.username);
			TextView date = (TextView) view.findViewById(R.id.date);
			username.setText(bean.getAuthor());
			date.setText(DateUtil.formatDate(bean.getDateline()));
			ImageView avater = (ImageView) view.findViewById(R.id.avater);
			// Uses the adapter-wide query directly, without rebinding it to this row.
			query.id(avater).image(bean.getPic(), true, true, 0, 0,null,R.anim.listitem_img_in);
		}		
		return view;
	}

}
