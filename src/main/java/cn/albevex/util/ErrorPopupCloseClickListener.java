/*
 * Click handler set on the error popup's content view by ErrorPopupHelper.showPopup; it dismisses
 * the helper's current popupWindow if that is still showing.
 */
package cn.albevex.util;

import android.view.View;

/**
 * 单击弹出窗口消失
 * */
class ErrorPopupCloseClickListener implements View.OnClickListener {
    
    final ErrorPopupHelper helper;
    
    ErrorPopupCloseClickListener(ErrorPopupHelper helper) {
        this.helper = helper;
    }
    
    @Override
    public void onClick(View v) {
        if (helper.popupWindow.isShowing()) {
            helper.popupWindow.dismiss();
        }
    }
}
