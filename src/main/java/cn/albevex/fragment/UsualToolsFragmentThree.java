/*
 * Sets the inherited userTid to "3"; all other behavior is inherited.
 */
package cn.albevex.fragment;

/**
 * 常用工具Tab：用户阶段3的工具
 */
public class UsualToolsFragmentThree extends UsualToolsFragmentTwo {

	public UsualToolsFragmentThree() {
		userTid = "3";
	}
}
