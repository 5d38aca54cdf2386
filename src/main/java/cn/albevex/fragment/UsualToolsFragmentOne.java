/*
 * Sets the inherited userTid to "1"; all other behavior is inherited.
 */
package cn.albevex.fragment;

/**
 * 常用工具Tab：用户阶段1的工具
 */
public class UsualToolsFragmentOne extends UsualToolsFragmentTwo {

	public UsualToolsFragmentOne() {
		userTid = "1";
	}
}
