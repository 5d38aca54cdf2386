/*
 * Handles a tap on a hospital's select button by moving the "1" flag from the previous choice to
 * this hospital and redrawing the list. It then hands an intent with the hospital id and bean to
 * the adapter's callback.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.bean.VichineHosptialBean;

class HospitalSelectListener implements View.OnClickListener {
	final HospitalAdapter adapter;
	HospitalSelectListener(HospitalAdapter adapter1, int position1, VichineHosptialBean bean, HospitalViewHolder2 holder1) {
		adapter = adapter1;
		this.position = position1;
		this.hospital = bean;
		this.holder = holder1;
	}
	private final int position;
	private final VichineHosptialBean hospital;
	private final HospitalViewHolder2 holder;
	@Override
	public void onClick(View v) {

	if (adapter.hasSelection) {
		// selectedPosition is not updated here; the redraw sets it when getView binds the newly
		// flagged row.
		adapter.hospitals.get(adapter.selectedPosition).is_my = "0";
	} else {
		adapter.selectedPosition = position;
		adapter.hasSelection = true;
	}

	hospital.is_my = "1";
	adapter.notifyDataSetChanged();
	Intent intent = new Intent();
	intent.putExtra("hosptialId", hospital.id);
	intent.putExtra("bean", hospital);

	adapter.callback.callBack(intent, holder.selectButton);
	}

}
