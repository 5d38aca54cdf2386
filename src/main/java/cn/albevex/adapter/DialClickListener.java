/*
 * Dials the phone number at the tapped index of the dialog list. It uses the same array the list
 * was built from, so the indexes line up, and the DIAL action opens the dialer without placing the
 * call.
 */
package cn.albevex.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialClickListener implements DialogInterface.OnClickListener {
	final PhoneClickListener owner;

	DialClickListener(PhoneClickListener owner,
			String[] values) {
		this.owner = owner;
		this.phones = values;
	}

	private final String[] phones;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("tel:" + phones[which]);
		Intent intent1 = new Intent("android.intent.action.DIAL", uri);
		owner.adapter.context.startActivity(intent1);
	}

}
