/*
 * Modal exit confirmation. onCreate inflates the layout, wires both buttons to this listener and
 * then skins them. Confirming dismisses the dialog, unregisters the optional receiver passed in,
 * and asks ActivityStackManager to exit the app; cancel only dismisses. The skin is read through
 * SkinConfig on each creation, so context must be an Activity.
 */
package cn.albevex.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.receiver.HomeReceiver;

/**
 * 退出提示对话框。
 * */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    
    Button confirmButton;
    Button cancelButton;
    
    TextView titleView;
    
    Context context;
    HomeReceiver homeReceiver;
    
    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    
    /**
     * The receiver given here is unregistered from context on confirm; with the two-argument
     * constructor it stays null and that step is skipped.
     */
    public ConfirmDialog(Context context, HomeReceiver homeReceiver, int theme) {
        super(context, theme);
        this.context = context;
        this.homeReceiver = homeReceiver;
    }
    
    /**
     * Must run after onCreate has looked up the buttons and title, or they are still null. The
     * (Activity) cast makes a non-Activity context throw ClassCastException. The night skin gets
     * night drawables and one text colour for all three views; any other skin id gets the default
     * drawables, one colour for the buttons and another for the title.
     */
    private void applyTheme() {
        int skinResId = new SkinConfig((Activity) context).getSkinResId();
        Resources res = context.getResources();
        if (skinResId == R.style.night) {
            this.findViewById(R.id.pop_bg).setBackgroundResource(R.drawable.confirm_dialog_bg_night);
            confirmButton.setBackgroundResource(R.drawable.confirm_dialog_ok_night);
            cancelButton.setBackgroundResource(R.drawable.confirm_dialog_cancel_night);
            int color = res.getColor(R.color.nightTextColor3);
            confirmButton.setTextColor(color);
            cancelButton.setTextColor(color);
            titleView.setTextColor(color);
        } else {
            this.findViewById(R.id.pop_bg).setBackgroundResource(R.drawable.confirm_dialog_bg);
            confirmButton.setBackgroundResource(R.drawable.confirm_dialog_ok);
            cancelButton.setBackgroundResource(R.drawable.confirm_dialog_cancel);
            int color = res.getColor(R.color.whiles);
            confirmButton.setTextColor(color);
            cancelButton.setTextColor(color);
            color = res.getColor(R.color.postsList_Font1);
            titleView.setTextColor(color);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goon_id:
                this.dismiss();
                // Unregistering happens before the app exit; the check skips it when the dialog
                // was built without a receiver.
                if (homeReceiver != null) {
                    context.unregisterReceiver(homeReceiver);
                }
                ActivityStackManager.getInstance().exitApp();
                break;
            case R.id.cancel_id:
                this.dismiss();
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after setContentView, so every lookup follows it.
        this.setContentView(R.layout.exitdialog);
        // 是否退出
        confirmButton = (Button) findViewById(R.id.goon_id);
        confirmButton.setOnClickListener(this);
        // 取消退出
        cancelButton = (Button) findViewById(R.id.cancel_id);
        cancelButton.setOnClickListener(this);
        titleView = (TextView) this.findViewById(R.id.common_font_message_id);
        // The skin is applied last, once all three views are bound.
        applyTheme();
    }
    
    /**
     * Adds nothing over Dialog's own method; calls pass straight through.
     */
    @Override
    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        super.setOnKeyListener(onKeyListener);
    }
}
