package cn.albevex.util;

/***
 * 更换头像监听器
 * 
 */
public interface HeadUpdateListener {

	// 确认更换头像时回调
	public void upHead();
}
