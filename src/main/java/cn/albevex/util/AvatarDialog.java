/*
 * Shows a two-button dialog for confirming an avatar change. onCreate inflates the layout and
 * routes both buttons to onClick. Confirm calls the HeadUpdateListener given at construction and
 * then dismisses; cancel only dismisses.
 */
package cn.albevex.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.albevex.R;

public class AvatarDialog extends Dialog implements android.view.View.OnClickListener {

	TextView confirmButton;
	TextView cancelButton;
	Context context;
	Activity ownerActivity;
	HeadUpdateListener headListener;

	public AvatarDialog(Context context, HeadUpdateListener headListener, int theme) {
		super(context, theme);
		this.context = context;
		this.headListener = headListener;
	}

	/**
	 * The stored activity is not read anywhere else in this class.
	 */
	public void bindActivity(Activity activity) {
		this.ownerActivity = activity;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		case R.id.confirm:
			// The listener is called without a null check, so the constructor must receive a
			// non-null one. It runs before dismiss, so the callback still sees the dialog showing.
			headListener.upHead();
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.avatar_layout);
		// findViewById finds these buttons only because setContentView has already inflated the
		// layout on the line before.
		confirmButton = (TextView) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void setOnKeyListener(DialogInterface.OnKeyListener l) {
		super.setOnKeyListener(l);
	}

}
