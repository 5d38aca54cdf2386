/*
 * Reads a JSON reply in which "status" equals "1" on success and "errmsg"."msg" holds the failure
 * text; every check returns true only for status "1". Failures are shown as an ErrorPopupHelper
 * popup, as a toast through ToastUtil, or not at all. A JSONException is caught and printed, so
 * callers simply get false. checkStatusAndHasBb also sets MMApplication.appReady from "has_bb";
 * the last three methods delegate to the two toast-based checks.
 */
package cn.albevex.util;

import android.content.Context;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseUtil {
    
    /**
     * 检查status并显示错误弹窗
     */
    public static boolean checkStatusWithPopup(Context context, String result, View anchorView) {
        // Only status "1" counts as success. A null result, a parse error, a missing status or a
        // missing errmsg.msg returns false.
        boolean isStatusOk = false;
        if (result == null) {
            return isStatusOk;
        }
        try {
            JSONObject json = new JSONObject(result);
            String status = json.getString("status");
            // Android's getString also turns a numeric 1 into "1". Example:
            // {"status":"0","errmsg":{"msg":"x"}} shows a popup with x and returns false.
            if (!status.equals("1")) {
                String errorMsg = json.getJSONObject("errmsg").getString("msg");
                // 错误弹出提示
                ErrorPopupHelper errorPopup = new ErrorPopupHelper(context);
                errorPopup.showPopup(errorMsg, anchorView);
            } else {
                isStatusOk = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isStatusOk;
    }
    
    /**
     * 检查status并吐司错误信息
     */
    public static boolean checkStatusWithToast(Context context, String result, boolean showToast) {
        // A null result returns false without parsing. errmsg is only read when showToast is true,
        // so a reply without it fails silently otherwise.
        boolean isStatusOk = false;
        try {
            if (result != null) {
                JSONObject json = new JSONObject(result);
                String status = json.getString("status");
                if (status.equals("1")) {
                    isStatusOk = true;
                } else {
                    if (showToast) {
                        String errorMsg = json.getJSONObject("errmsg").getString("msg");
                        // 错误弹出提示
                        ToastUtil.show(context, errorMsg);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isStatusOk;
    }
    
    /**
     * 仅检查status
     */
    public static boolean isStatusOk(String result) {
        boolean isStatusOk = false;
        try {
            // Shows nothing; any parse failure gives false.
            JSONObject json = new JSONObject(result);
            String status = json.getString("status");
            if (status.equals("1")) {
                isStatusOk = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isStatusOk;
    }
    
    /**
     * 检查status并检查has_bb，得到正确添加宝宝的标记。
     * 吐司错误信息
     * */
    public static boolean checkStatusAndHasBb(Context context, String result, boolean showToast) {
        try {
            if (result != null) {
                JSONObject json = new JSONObject(result);
                String status = json.getString("status");
                // has_bb is read before status, so a reply without has_bb throws and returns false
                // even when status is 1, and appReady keeps its old value.
                String appReady = json.getString("has_bb");
                // appReady is set on every reply that parses this far, whether the status is
                // success or failure.
                if (appReady.equals("1")) {
                    // 已录入宝宝信息
                    MMApplication.appReady = true;
                } else {
                    MMApplication.appReady = false;
                }
                if (status.equals("1")) {
                    return true;
                } else {
                    if (showToast) {
                        String errorMsg = json.getJSONObject("errmsg").getString("msg");
                        // 错误弹出提示
                        ToastUtil.show(context, errorMsg);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Same result as checkStatusWithToast.
     */
    public static boolean checkResponse(Context context, String result, boolean showToast) {
        return checkStatusWithToast(context, result, showToast);
    }

    /**
     * Same result as checkStatusWithToast.
     */
    public static boolean isSuccess(Context context, String result, boolean showToast) {
        return checkStatusWithToast(context, result, showToast);
    }

    /**
     * Same as checkStatusAndHasBb, so it also updates appReady.
     */
    public static boolean isDataSuccess(Context context, String result, boolean showToast) {
        return checkStatusAndHasBb(context, result, showToast);
    }
}
