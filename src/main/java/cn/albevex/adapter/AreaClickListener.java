/*
 * Starts VichineHosptial for one area with request code 50, passing the area's display name and
 * its key, so the result comes back to the adapter's activity.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.VichineHosptial;
import cn.albevex.util.ActivityStackManager;

class AreaClickListener implements View.OnClickListener {
	final AreaAdapter adapter;

	AreaClickListener(AreaAdapter adapter, int position){
	this.adapter = adapter;
	// The position is fixed when getView binds the row.
	this.position = position;
	}
	private final int position;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, VichineHosptial.class);
		intent.putExtra("hosptail", 1);
		intent.putExtra("area", adapter.areaMap.get(adapter.areaKeys[position]));
		intent.putExtra("areaId", adapter.areaKeys[position]);

		ActivityStackManager.getInstance().startActivityForResult(adapter.activity, intent, 50);

	}
}
