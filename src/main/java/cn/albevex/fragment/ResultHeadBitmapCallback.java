/*
 * Makes a HeadBitmapCallback for the fragment and adds nothing to it.
 */
package cn.albevex.fragment;

/**
 * 修改资料返回后本地头像文件读不出时从网络取头像，显示并重新存到本地
 */
class ResultHeadBitmapCallback extends HeadBitmapCallback {

	ResultHeadBitmapCallback(MineYesLoadFragment fragment) {
		super(fragment);
	}
}
