/*
 * Check-button handler for one VichineListAdapter child, holding the bean captured when the row
 * was bound. It stores the positions in doneGroup and doneChild and shows the adapter's popup only
 * when is_done is not "1". It then passes the bean to the callback in either case.
 */
package cn.albevex.adapter;

import android.view.View;

import cn.albevex.bean.VichineListDetailBean;

class ChildDoneClickListener implements View.OnClickListener{
	final VichineListAdapter adapter;
	private final int groupPosition;
	private final int childPosition;
	private final VichineListDetailBean bean;
	
	ChildDoneClickListener(VichineListAdapter adapter, int groupPosition, int childPosition,VichineListDetailBean bean) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.bean = bean;
	}
	
	@Override
	public void onClick(View v) {
		adapter.doneGroup = groupPosition;
		adapter.doneChild = childPosition;
		if (!bean.getIs_done().equals("1")){
			adapter.showPopup();
		}
		adapter.callback.callBack(bean);
	}	
}
