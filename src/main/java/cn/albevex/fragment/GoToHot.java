/*
 * Declares the same goHot method as GoToCity, so one host can implement both with a single method.
 */
package cn.albevex.fragment;

/**
 * 切换到发现页的回调
 */
public interface GoToHot {
	void goHot();
}
