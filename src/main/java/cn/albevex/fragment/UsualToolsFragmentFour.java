/*
 * Sets the inherited userTid to "4"; all other behavior is inherited.
 */
package cn.albevex.fragment;

/**
 * 常用工具Tab：用户阶段4的工具
 */
public class UsualToolsFragmentFour extends UsualToolsFragmentTwo {

	public UsualToolsFragmentFour() {
		userTid = "4";
	}
}
