/*
 * Handles a launch click for an installed tool. After logging the category event, it finds the
 * launcher activity of the tool's package and starts it with an explicit component.
 */
package cn.albevex.adapter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import cn.albevex.bean.ToolsBean;
import cn.albevex.util.EventReporter;

import java.util.List;

class ToolLaunchListener implements View.OnClickListener {
    private final ToolsBean tool;
    final ToolsAdapter adapter;

    ToolLaunchListener(final ToolsAdapter adapter, final ToolsBean tool) {
        this.adapter = adapter;
        this.tool = tool;
    }

    @Override
    public void onClick(final View v) {
        if (adapter.category == 1) {
            EventReporter.reportEvent(adapter.context,"find_toolsclick");		// 工具：工具
        } else if (adapter.category == 2) {
            EventReporter.reportEvent(adapter.context,"find_gamesclick");		// 工具：游戏
        } else if (adapter.category == 3) {
            EventReporter.reportEvent(adapter.context,"find_educationclick");	// 工具：教育
		}
        /********* start activity **********/
        final Intent intentLaunch = new Intent( "android.intent.action.MAIN", null);
        intentLaunch.addCategory( "android.intent.category.LAUNCHER" );
        // Queries every activity that handles MAIN with the LAUNCHER category; the loop stops at
        // the first one whose package name matches the tool's package.
        final List<ResolveInfo> resolveinfoList = adapter.packageManager.queryIntentActivities( intentLaunch, 0 );
        int idx = 0;
        for ( idx = 0; idx < resolveinfoList.size(); idx += 1 ) {
            if ( resolveinfoList.get( idx ).activityInfo.packageName.equals( tool.getPackagename() ) ) {
                break;
            }
        }
        // With no match, idx ends equal to the list size (for example 3 after scanning 3 entries),
        // so the click does nothing.
        if ( idx < 0 || idx >= resolveinfoList.size() ) {
            return;
        }
        final Intent intent = new Intent( Intent.ACTION_MAIN );
        intent.addCategory( Intent.CATEGORY_LAUNCHER );
        // The component joins the tool's package name with the matched activity's class name, so
        // the intent starts that exact entry point.
        intent.setComponent(new ComponentName( tool.getPackagename(), resolveinfoList
                .get( idx ).activityInfo.name ) );
        adapter.context.startActivity(intent);
    }
}
