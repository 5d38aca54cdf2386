/*
 * Carries one circle entry: String fields fid, name, threads, posts and is_mm plus a boolean show
 * flag, each with a plain getter and setter.
 */
package cn.albevex.bean;

import java.io.Serializable;

public class SameAgeCircleBean implements Serializable{
	/**
	 * Sets only show; every String field stays null until its setter runs.
	 */
	public SameAgeCircleBean(boolean show) {
		super();
		this.show = show;
	}
	/**
	 * Leaves show false, the boolean default, and every String null.
	 */
	public SameAgeCircleBean() {
		super();
	}
	private String fid;
	private String name;
	private String threads;
	private boolean show;
	public String getFid() {
		return fid;
	}
	public String getIs_mm() {
		return is_mm;
	}
	public String getName() {
		return name;
	}
	public String getPosts() {
		return posts;
	}
	public String getThreads() {
		return threads;
	}
	public boolean isShow() {
		return show;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public void setIs_mm(String is_mm) {
		this.is_mm = is_mm;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPosts(String posts) {
		this.posts = posts;
	}
	public void setShow(boolean show) {
		this.show = show;
	}
	public void setThreads(String threads) {
		this.threads = threads;
	}
	private String posts;
	private String is_mm;
	
	 
}
