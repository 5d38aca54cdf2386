/*
 * Sets the category id and title before the parent's onCreate reads them.
 */
package cn.albevex.activity;

import android.os.Bundle;

/**
 * 早教：早教类应用的列表
 */
public class EducationApp extends GamesApp {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		appTid = "3";
		title = "早教";
		super.onCreate(savedInstanceState);
	}
}
