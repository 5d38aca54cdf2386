/*
 * Handles a click on a web-mode tool. It opens WebViewDetail on the tool's download URL with the
 * tool's title, counts a use through the callback, then logs the category event.
 */
package cn.albevex.adapter;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.WebViewDetail;
import cn.albevex.bean.ToolsBean;
import cn.albevex.util.EventReporter;

class ToolOpenWebListener implements View.OnClickListener {
    private final ToolsBean tool;
    final ToolsAdapter adapter;

    ToolOpenWebListener(final ToolsAdapter adapter, final ToolsBean tool) {
        this.adapter = adapter;
        this.tool = tool;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(adapter.context,WebViewDetail.class);
        // CLEAR_TOP reuses an existing WebViewDetail in the task by finishing the activities above
        // it, instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The download_url is used as the page address here, under the urlpath extra.
        intent.putExtra("urlpath", tool.getDownload_url());
        intent.putExtra("title", tool.getTitle());
        adapter.context.startActivity(intent);
        adapter.callback.uploadCount(tool.getAppid());
        if (adapter.category == 1) {
            EventReporter.reportEvent(adapter.context,"find_toolsclick");		// 工具：工具
        } else if (adapter.category == 2) {
            EventReporter.reportEvent(adapter.context,"find_gamesclick");		// 工具：游戏
        } else if (adapter.category == 3) {
            EventReporter.reportEvent(adapter.context,"find_educationclick");	// 工具：教育
        }
    }

}
