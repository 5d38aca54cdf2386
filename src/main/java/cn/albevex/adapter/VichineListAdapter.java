/*
 * Expandable list adapter with string group headers and VichineListDetailBean children; child k of
 * group g is children.get(g).get(k). Each bound child gets a ChildDetailClickListener on the row
 * and a ChildDoneClickListener on its check button. Both listeners write positions into public
 * fields here and report through the IntentCallback from setCallback, so it must be set before any
 * tap. An undone check opens a centred popup; PopupCloseClickListener2 and PopupDismissListener2
 * close it and restore the window alpha.
 */
package cn.albevex.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.bean.VichineListDetailBean;
import cn.albevex.util.IntentCallback;
import cn.albevex.util.SkinConfig;
import cn.albevex.util.UrlUtil;

import java.util.List;

public class VichineListAdapter extends BaseExpandableListAdapter {

	Activity activity;
	public List<String> groups;
	/**
	 * Must hold one inner list per group, matched to groups by index; getChildrenCount and both
	 * click listeners index into it directly.
	 */
	public List<List<VichineListDetailBean>> children; 
	/**
	 * Popup width in pixels; the height wraps its content.
	 */
	private int popupWidth;
	/**
	 * Supplies the window for showAtLocation; the popup is centred in that window whatever the
	 * anchor's position.
	 */
	private View anchorView;
	/**
	 * When false, child rows hide the check button, status icon and booking text. It is set from
	 * outside, and rows change only when rebound.
	 */
	public boolean showStatus;
	/**
	 * doneGroup and doneChild hold the last check-button tap; openedGroup and openedChild hold the
	 * last row tap. The listeners write these fields, and no shown method reads them.
	 */
	public int doneGroup;
	public int doneChild;
	public int openedGroup;
	public int openedChild;
	IntentCallback callback;
	PopupWindow popupWindow;
	/**
	 * The activity window's attributes captured in showPopup; null until the first popup, which
	 * PopupDismissListener2 checks.
	 */
	WindowManager.LayoutParams windowParams;
	
	private int mode;
	private SkinConfig screenHelper;
	/**
	 * Starts as SkinConfig's skin resource id. setMode refreshes only on a change: with savedMode
	 * 2, setMode(3) calls notifyDataSetChanged once, and a second setMode(3) does nothing.
	 */
	private int savedMode;
	
	public VichineListAdapter(Activity activity,List<String> groupes,List<List<VichineListDetailBean>> children,View anchorView,int popupWidth){
		this.activity = activity;
		this.groups = groupes;
		this.children = children;
		this.anchorView = anchorView;
		this.popupWidth = popupWidth;
		screenHelper = new SkinConfig(activity);
		savedMode = screenHelper.getSkinResId();
	}
	
	/**
	 * Builds a new PopupWindow on each call and stores it in popupWindow, replacing the field's
	 * previous value.
	 */
	public void showPopup(){
		 View popupView = LayoutInflater.from(activity)
				 			  .inflate(R.layout.yin_pow, null);
		 
		 popupView.setBackgroundResource(R.drawable.vichine_popup_bg);
		 
		  ImageView icon = (ImageView) popupView.findViewById(R.id.iv_pop);
		  icon.setImageResource(R.drawable.vichine_popup_icon);
		  Button close = (Button) popupView.findViewById(R.id.btn_ok);
		  popupWindow = new PopupWindow(popupView,popupWidth,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		  popupWindow.setTouchable(true);
		  popupWindow.setOutsideTouchable(true);
		  popupWindow.setFocusable(true);
		  // A background drawable is set so that, together with outside-touchable, touches outside
		  // the popup can dismiss it.
		  popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		  popupWindow.setAnimationStyle(R.style.vichine_popup_anim);
		 
		 close.setOnClickListener(new PopupCloseClickListener2(this));
		 popupWindow.setOnDismissListener(new PopupDismissListener2(this));
		 
		 // Dim the window behind the popup; restored on dismiss
		 windowParams = activity.getWindow().getAttributes();
		 windowParams.alpha = 0.5f;
		 activity.getWindow().setAttributes(windowParams);
		 popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
	}
	
	public void setMode(int mode) {
		this.mode = mode;
		if (this.mode != savedMode){
			savedMode = this.mode;
			notifyDataSetChanged();
		}
	}

	public void setCallback(IntentCallback callback) {
		this.callback = callback;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (children.get(groupPosition).size() > 0){
			final VichineListDetailBean bean = children.get(groupPosition).get(childPosition);
			if (convertView == null) {
				holder = new ChildViewHolder();	
				convertView = LayoutInflater.from(activity).inflate(R.layout.vichine_prevetion_item_childs, null);	
				holder.checkButton = (ImageButton) convertView.findViewById(R.id.btn_yin_selector);
				holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_time);
				holder.bookText = (TextView) convertView.findViewById(R.id.tv_time);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			if (showStatus){
				// A booking date that UrlUtil.isEmpty does not reject is shown with the booked
				// icon. Otherwise the suggested day is shown with the suggestion icon.
				if(!UrlUtil.isEmpty(children.get(groupPosition).get(childPosition).getDay_book())){
					holder.statusIcon.setBackgroundResource(R.drawable.vichine_booked_icon);
					holder.bookText.setText(children.get(groupPosition).get(childPosition).getDay_book());
				}else{
					holder.statusIcon.setBackgroundResource(R.drawable.vichine_suggest_icon);
					holder.bookText.setText(children.get(groupPosition).get(childPosition).getDay_suggest());
				}
				// Only is_done "1" shows the done image; every other value shows undone.
				if (bean.getIs_done().equals("1")){
					holder.checkButton.setBackgroundResource(R.drawable.vichine_check_done);
				}else{
					holder.checkButton.setBackgroundResource(R.drawable.vichine_check_undone);
				}
				holder.checkButton.setVisibility(View.VISIBLE);
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.bookText.setVisibility(View.VISIBLE);
			}else{
				holder.statusIcon.setVisibility(View.GONE);
				holder.bookText.setVisibility(View.GONE);
				holder.checkButton.setVisibility(View.GONE);
			}
			// Listeners are recreated on each bind, so recycled rows report their current
			// positions and bean.
			holder.checkButton.setOnClickListener(new ChildDoneClickListener(this, groupPosition, childPosition, bean));
			holder.nameText.setText(bean.getName() + " (" + bean.getJzTimes() + ")");		
			// isChildSelectable returns false, so row taps are handled only through this listener.
			convertView.setOnClickListener(new ChildDetailClickListener(this, groupPosition, childPosition));
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (groups.size() > 0){
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.vichine_prevetion_item_group, null);			
			}
			// Group rows keep no holder, so the text view is found again on every bind.
			TextView groupText = (TextView) convertView.findViewById(R.id.tv_name);
			groupText.setText(groups.get(groupPosition));
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
