/*
 * Feeds a ListView of name strings and draws a letter header above the first row of each group,
 * plus one "热" header for rows prefixed "热-". The constructor maps each group key to the first
 * position where it appears and hands that map to QuickAlphabeticBar, which can use it to jump to
 * a row. getView builds each row once, caches it by position, and decides whether to show a header
 * by comparing the row's key with the previous row's. toSectionLetter is the shared rule that
 * turns a string into a key.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.util.ShareHelper;
import cn.albevex.view.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class AlphabetIndexAdapter extends BaseAdapter {
	LayoutInflater inflater;
	List<String> names;
	HashMap<String, Integer> alphaIndex;
	String[] sections;
	/**
	 * Row views kept per position for the adapter's lifetime. getView ignores convertView and
	 * returns the same view object for a position every time.
	 */
	HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
	/**
	 * Shared across getView calls. It is reset at position 0 and cleared after the first "热-" row
	 * is drawn, so only that row shows the "热" header until position 0 is drawn again.
	 */
	boolean headerShown = true;

	/**
	 * 初始化列表并构建首字母索引，索引交给 QuickAlphabeticBar。
	 */
	public AlphabetIndexAdapter(Context context, List<String> names,
			QuickAlphabeticBar bar) {
		inflater = LayoutInflater.from(context);
		this.names = names;

		alphaIndex = new HashMap<String, Integer>();
		sections = new String[names.size()];

		// Each name must be non-empty, because substring(0,1) throws on an empty string. Keys come
		// from the first character only: "热" stays "热", a letter is upper-cased ("b..." gives
		// "B"), and any other character also falls into "热".
		for (int i = 0; i < names.size(); i++) {
			String showname="";
			if ("热".equals(names.get(i).substring(0,1))) {
				showname = "热";
			}else {
				showname = toSectionLetter(names.get(i).substring(0,1));
			}
			// 记录每个首字母第一次出现的位置
			if (!alphaIndex.containsKey(showname)) {
				alphaIndex.put(showname, i);
			}
		}

		// Keys are sorted in natural String order, so "#" would come before the letters A–Z and
		// "热" comes after them.
		Set<String> sectionLetters = alphaIndex.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);
		// 加载索引对应的HashMap<String, Integer>
		bar.setAlphaIndexer(alphaIndex);
	}

	public int getCount() {
		return names.size();
	}

	public Object getItem(int position) {
		return names.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(position == 0){
			
			headerShown = true;
			
		}
		
		View v = null;
		IndexViewHolder holder = null;
		// A position is inflated only on its first request; later calls rebind the cached view, so
		// memory grows with the number of positions shown.
		if(viewCache.get(position)==null){
			v = inflater.inflate(R.layout.list_item_topline, null);
			holder = new IndexViewHolder();
			holder.letterView = (TextView) v.findViewById(R.id.index_tv_letter);
			holder.nameView = (TextView) v.findViewById(R.id.index_tv_name);
			holder.topLine = (TextView)v.findViewById(R.id.v_line1);
			holder.bottomLine = (TextView)v.findViewById(R.id.v_line2);
			v.setTag(holder);
			viewCache.put(position, v);
		}else{
			v = viewCache.get(position);
			holder = (IndexViewHolder) v.getTag();
		}

		// The displayed name drops its prefix: "热-xy" shows "xy" (two characters cut) and "Bxy"
		// shows "xy" (one character cut).
		String cur = names.get(position);
		if(cur.substring(0,1).equals("热")){
			
			holder.nameView.setText(names.get(position).substring(2,cur.length()));
			
		}else {
			
			holder.nameView.setText(names.get(position).substring(1,cur.length()));
			
		}

		// 当前首字母标签
		String currentStr = "";
		// 上一个首字母标签
		String previousStr = " ";
		if (names.get(position).substring(0,1).equals("热")) {
			if (names.get(position).substring(1, 2).equals("-")) {
				if(headerShown ){
					holder.letterView.setVisibility(View.VISIBLE);
					holder.letterView.setText("热");	
					holder.topLine.setVisibility(View.VISIBLE);
					holder.bottomLine.setVisibility(View.VISIBLE);
					
				}else {
					holder.letterView.setVisibility(View.GONE);
				}
				headerShown = false;
				
			}
		} else {
			// The header key here comes from ShareHelper.toPinyinInitials of the whole name, not
			// from the first-character rule the constructor uses.
			currentStr = toSectionLetter(ShareHelper.toPinyinInitials(names.get(position)));
			// 得到上一个item里面的内容
			if (position - 1 >= 0) {
				previousStr = toSectionLetter(ShareHelper.toPinyinInitials(names
						.get(position - 1)));
			} else {
				// A single space can never equal a key from toSectionLetter, which returns "#", a
				// letter or "热", so row 0 always gets a header.
				previousStr = " ";
			}

			if (!previousStr.equals(currentStr)) {
				holder.letterView.setVisibility(View.VISIBLE);
				holder.letterView.setText(currentStr);
				holder.topLine.setVisibility(View.VISIBLE);
				holder.bottomLine.setVisibility(View.VISIBLE);
			} else {
				holder.letterView.setVisibility(View.GONE);
			}

		}

		return v;
	}

	/**
	 * A null or blank input gives "#". Otherwise only the first non-space character matters: "abc"
	 * gives "A" and "9x" gives "热".
	 */
	private String toSectionLetter(String pinyinkey) {
		if (pinyinkey == null)
			return "#";
		if (pinyinkey.trim().length() == 0)
			return "#";
		char c = pinyinkey.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c+"").toUpperCase();
		} else {
			return "热";
		}
	}
	
	
}
