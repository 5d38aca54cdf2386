/*
 * Sets the inherited userTid to null; all other behavior is inherited.
 */
package cn.albevex.fragment;

/**
 * 常用工具：不分阶段的全部工具
 */
public class UsualToolsFragmentAll extends UsualToolsFragmentTwo {

	public UsualToolsFragmentAll() {
		userTid = null;
	}
}
