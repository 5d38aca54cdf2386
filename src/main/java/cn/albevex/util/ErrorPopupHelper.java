/*
 * Swaps a screen between content, empty and error views and shows a centred error popup. The theme
 * id comes from a BaseActivity context at construction or from setTheme, and decides how the error
 * view's first two text children are tinted. showErrorState and showMessageState bind the error
 * view's direct children into textViews, fill the first with text and give the second a retry or
 * reload listener. Those listeners call resultCallback, so setResultCallback must run before the
 * user can tap. showPopup keeps the latest popup in popupWindow, which the close listener reads.
 */
package cn.albevex.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.R;

/**
 * 错误弹出提示。 {@link BaseActivity}里的<b>{@link BaseActivity#getThemes()}</b>
 * 用于获取当前皮肤 <div>需在子视图中实现{@link BaseActivity#getThemes()}<div>
 * 
 */
public class ErrorPopupHelper {
    Context context;
    
    /**
     * Skin style id; it stays 0 when the context is not a BaseActivity and setTheme is never
     * called, which takes the non-night branches.
     */
    int theme;
    /**
     * Rebuilt on every showErrorState or showMessageState call. Its length equals the error view's
     * child count.
     */
    TextView[] textViews;
    
    public ErrorPopupHelper(Context context) {
        this.context = context;
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            // 从activity获得皮肤设置（当前皮肤）
            this.setTheme(activity.getThemes());
        }
    }
    
    /**
     * 按当前皮肤设置，对{@code views}中的前两个{@link TextView}上色
     * */
    private void applyThemeToViews(View root, TextView[] views) {
        // Callers only reach this with at least two entries. The first view gets the message
        // background bitmap tinted by ThemeHelper with -80 for the current theme. The second view
        // gets the night or default button background and text colour.
        final Resources res = root.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(root.getResources(), R.drawable.error_popup_msg_bg);
        Bitmap newBitmap = ThemeHelper.tintBitmap(this.getTheme(), bitmap, -80);
        views[0].setBackgroundDrawable(new BitmapDrawable(res, newBitmap));
        // 按皮肤主题设置按钮背景和文字颜色
        if (this.getTheme() == R.style.night) {
            views[1].setBackgroundResource(R.drawable.error_popup_btn_night);
            int color = res.getColor(R.color.nightTextColor3);
            views[1].setTextColor(color);
        } else {
            views[1].setBackgroundResource(R.drawable.error_popup_btn);
            int color = res.getColor(R.color.whiles);
            views[1].setTextColor(color);
        }
    }
    
    /**
     * 遍历{@code group}直接下的所有{@link TextView}视图控件
     * */
    private void bindTextViews(LinearLayout group) {
        textViews = new TextView[group.getChildCount()];
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A child that is not a TextView leaves its slot null, so indices stay equal to child
            // positions.
            if (child instanceof TextView) {
                textViews[i] = (TextView) child;
            }
        }
    }
    
    /**
     * get应用皮肤
     * 
     * @return {@code int} 皮肤主题ID
     */
    public int getTheme() {
        return theme;
    }
    
    /**
     * set应用皮肤。用于着色{@link #textViews}
     * 
     * @param id {@code id}皮肤主题ID
     */
    public void setTheme(int id) {
        this.theme = id;
    }
    
    /**
     * 出错时，两个控件当一个用。
     * 
     * @param show
     * @param hide
     */
    public void showOneHideOther(View show, View hide) {
        // hide becomes GONE rather than INVISIBLE, so it takes no layout space.
        show.setVisibility(View.VISIBLE);
        hide.setVisibility(View.GONE);
    }
    
    /**
     * 显示错误状态。注意<b><i>顺序不能换。</i></b> 第一项显示<i>错误提示</i>。第二项显示<i>点击重新获取</i>
     * 
     * @param contentView 被隐藏的{@code view}
     * @param emptyView 被隐藏的{@code view}，点击重新获取后显示
     * @param errorView 被显示的{@code view}
     */
    public void showErrorState(View contentView, View emptyView, View errorView) {
        // Content and empty views are hidden first, then the error view is shown and bound.
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        // errorView must be a LinearLayout, or the cast throws ClassCastException.
        bindTextViews((LinearLayout) errorView);
        // With fewer than two children no text, skin or listener is set, but the error view still
        // stays visible.
        if (textViews.length > 1) {
            textViews[0].setText("连接出错");
            // contentView serves here only as a source of Resources.
            applyThemeToViews(contentView, textViews);
            // Tapping the second child shows emptyView, hides the other two and calls
            // resultCallback.
            textViews[1].setOnClickListener(new RetryClickListener(this, emptyView, errorView, contentView));
        }
    }
    
    /**
     * 显示消息状态。注意<b><i>顺序不能换。</i></b> 第一项显示<i>消息</i>。第二项显示<i>点击重新加载</i>
     * 
     * @param contentView 被隐藏的{@code view}
     * @param emptyView 被隐藏的{@code view}，点击重新加载后显示
     * @param errorView 被显示的{@code view}
     * @param result 显示的消息
     */
    public void showMessageState(View contentView, View emptyView, View errorView, String result) {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        bindTextViews((LinearLayout) errorView);
        // Same steps as showErrorState, except the first text is the caller's result and the
        // second child gets a ReloadClickListener.
        if (textViews.length > 1) {
            textViews[0].setText(result);
            applyThemeToViews(contentView, textViews);
            textViews[1].setOnClickListener(new ReloadClickListener(this, emptyView, errorView, contentView));
        }
    }
    
    /**
     * 主要是在提示消息中用到
     * 
     * @param view，根view
     * @param title，标题
     * @param msg，消息
     */
    public void setTitleAndContent(View view, String title, String msg) {
        // A missing title or message id is skipped, so a layout with only one of them still works.
        view.setVisibility(View.VISIBLE);
        TextView mTitle = (TextView) view.findViewById(R.id.common_font_title_id);
        TextView mContent = (TextView) view.findViewById(R.id.msg);
        if (mTitle != null) {
            mTitle.setText(title);
        }
        if (mContent != null) {
            mContent.setText(msg);
        }
    }
    
    /**
     * Replaced on each showPopup call; only the newest popup can be reached from the close
     * listener.
     */
    PopupWindow popupWindow;
    
    /**
     * 错误弹出提示
     * 
     * @param message 提示信息
     * @param anchor 视图
     */
    public void showPopup(String message, View anchor) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_error_content, null);
        TextView textView = (TextView) contentView.findViewById(R.id.common_font_message_id);
        textView.setText(message);
        
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Outside touches are switched off; closing is left to the click listener set on
        // contentView below.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.error_popup_anim);
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        
        // Set after popupWindow is assigned, so a tap dismisses this popup.
        contentView.setOnClickListener(new ErrorPopupCloseClickListener(this));
    }
    
    /**
     * Called by both the retry and reload listeners when tapped; set it before showing an error or
     * message state.
     */
    ResultCallback2 resultCallback;
    
    public void setResultCallback(ResultCallback2 callback) {
        this.resultCallback = callback;
    }
}
