/*
 * Handles a click on a tool row whose app is not installed. It logs an analytics event for
 * categories 1 to 3, logging nothing for other categories, then asks the adapter's callback to
 * download the tool and count its use.
 */
package cn.albevex.adapter;

import android.view.View;

import cn.albevex.bean.ToolsBean;
import cn.albevex.util.EventReporter;

class ToolDownloadListener implements View.OnClickListener {
    private final ToolsBean tool;
    final ToolsAdapter adapter;

    ToolDownloadListener(final ToolsAdapter adapter, final ToolsBean tool) {
        this.adapter = adapter;
        this.tool = tool;
    }

    @Override
    public void onClick( View v ) {
        if (adapter.category == 1) {
            EventReporter.reportEvent(adapter.context,"find_toolsclick");		// 工具：工具
        } else if (adapter.category == 2) {
            EventReporter.reportEvent(adapter.context,"find_gamesclick");		// 工具：游戏
        } else if (adapter.category == 3) {
            EventReporter.reportEvent(adapter.context,"find_educationclick");	// 工具：教育
        }
        // The download is requested before the use count, and both calls carry the tool's appid.
        adapter.callback.download(tool.getDownload_url(), tool.getAppid(), tool.getTitle());
        adapter.callback.uploadCount( tool.getAppid() );
    }
}
