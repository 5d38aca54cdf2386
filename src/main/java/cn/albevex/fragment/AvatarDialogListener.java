/*
 * Forwards the dialog's upHead callback to the fragment it was built with, which then shows the
 * avatar source choice.
 */
package cn.albevex.fragment;

import cn.albevex.util.HeadUpdateListener;

/**
 * 提示设置头像的对话框确认后选择头像来源
 */
class AvatarDialogListener implements HeadUpdateListener {
	final MineYesLoadFragment fragment;

	AvatarDialogListener(MineYesLoadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void upHead() {
		fragment.showUpLoadAvatar();
	}
}
