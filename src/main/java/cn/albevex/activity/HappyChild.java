/*
 * Sets type to "2" before the parent's onCreate, which reads it for the title, calendar and
 * requests.
 */
package cn.albevex.activity;

import android.os.Bundle;

/**
 * 快乐育儿：按宝宝月龄看育儿知识，打开时选中调用者传来的offset（第几个月龄，从1起）
 */
public class HappyChild extends HappyPregnancy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		type = "2";
		super.onCreate(savedInstanceState);
	}
}
