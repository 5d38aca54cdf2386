/*
 * Handler for the second text of the message state: a tap shows emptyView, hides errorView and
 * contentView, then calls the helper's resultCallback so the caller can reload.
 */
package cn.albevex.util;

import android.view.View;

/**
 * Reload OnClickListener。在{@link ErrorPopupHelper#showMessageState}中调用
 */
class ReloadClickListener implements View.OnClickListener {
    
    final ErrorPopupHelper helper;
    private final View emptyView;
    private final View errorView;
    private final View contentView;
    
    ReloadClickListener(ErrorPopupHelper helper, View emptyView, View errorView, View contentView) {
        this.helper = helper;
        this.emptyView = emptyView;
        this.errorView = errorView;
        this.contentView = contentView;
    }
    
    @Override
    public void onClick(View v) {
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        // The callback is read at tap time, so it may be set after showMessageState but before the
        // tap; a null callback throws NullPointerException.
        helper.resultCallback.Result();
    }
}
