/*
 * Handler for the second text of the error state: a tap brings back emptyView, hides the error and
 * content views, and calls the helper's resultCallback to fetch again.
 */
package cn.albevex.util;

import android.view.View;

/**
 * Retry ClickListener。在{@link ErrorPopupHelper#showErrorState}中调用
 */
class RetryClickListener implements View.OnClickListener {
    
    final ErrorPopupHelper helper;
    private final View emptyView;
    private final View errorView;
    private final View contentView;
    
    RetryClickListener(ErrorPopupHelper helper, View emptyView, View errorView, View contentView) {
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
        // helper.resultCallback is read on each tap, not at construction, and a null value throws
        // NullPointerException.
        helper.resultCallback.Result();
    }
}
