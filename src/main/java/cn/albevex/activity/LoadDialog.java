/*
 * Modal loading dialog using the MyDialog style and dialog_loading layout; touches outside do not
 * cancel it, and setMessage replaces its text.
 */
package cn.albevex.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

public class LoadDialog extends Dialog {
	TextView msg_text;
	
	public LoadDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_loading);
		msg_text = (TextView) findViewById(R.id.dialog_tx);
		setCanceledOnTouchOutside(false);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	public void setMessage(String msg){
		msg_text.setText(msg);
	}



}
