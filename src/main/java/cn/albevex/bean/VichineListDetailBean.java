/*
 * Holds one list entry of String fields: code, day_book, day_suggest, id, is_done, jzTime,
 * jzTimes, jzTime_txt and name, each behind a plain getter and setter.
 */
package cn.albevex.bean;

import java.io.Serializable;

/**
 * There is no constructor beyond the implicit one, so every field is null until set. is_done is
 * text, so tests on it compare strings.
 */
public class VichineListDetailBean implements Serializable{
	private String code;
	private String day_book;
	private String day_suggest;
	private String id;
	private String is_done;
	/**
	 * jzTime, jzTimes and jzTime_txt are three independent fields; setting one never updates the
	 * others.
	 */
	private String jzTime;
	private String jzTimes;
	public String getJzTimes() {
		return jzTimes;
	}

	public void setJzTimes(String jzTimes) {
		this.jzTimes = jzTimes;
	}

	private String jzTime_txt;
	private String name;

	public String getCode() {
		return code;
	}

	public String getDay_book() {
		return day_book;
	}

	public String getDay_suggest() {
		return day_suggest;
	}

	public String getId() {
		return id;
	}

	public String getIs_done() {
		return is_done;
	}

	public String getJzTime() {
		return jzTime;
	}

	public String getJzTime_txt() {
		return jzTime_txt;
	}

	public String getName() {
		return name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDay_book(String day_book) {
		this.day_book = day_book;
	}

	public void setDay_suggest(String day_suggest) {
		this.day_suggest = day_suggest;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_done(String is_done) {
		this.is_done = is_done;
	}

	public void setJzTime(String jzTime) {
		this.jzTime = jzTime;
	}

	public void setJzTime_txt(String jzTime_txt) {
		this.jzTime_txt = jzTime_txt;
	}

	public void setName(String name) {
		this.name = name;
	}

}
