/*
 * Row click handler for one child of VichineListAdapter. At click time it looks up the child's id
 * by group and child position and puts it on an Intent for VichineDetail. It records the positions
 * in openedGroup and openedChild. It then passes the Intent to the adapter's callback instead of
 * starting the activity itself.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.VichineDetail;

class ChildDetailClickListener implements View.OnClickListener{

	final VichineListAdapter adapter;
	private final int groupPosition;
	private final int childPosition;
	ChildDetailClickListener(VichineListAdapter adapter, int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity,VichineDetail.class);
		intent.putExtra("id", adapter.children.get(groupPosition).get(childPosition).getId());
		adapter.openedGroup = groupPosition;
		adapter.openedChild = childPosition;
		adapter.callback.callBack(intent);
	}
	
}
