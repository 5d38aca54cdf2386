/*
 * A wider form of HotPointFragment's nested GoToCity, which declares only go.
 */
package cn.albevex.fragment;

/**
 * 切换到同城、发现、圈子页的回调
 */
public interface GoToCity {
	void go();
	void goHot();
	void goCircle();
}
