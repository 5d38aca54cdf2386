package cn.albevex.bean;

import java.io.Serializable;

/**
 * One forum module. Every field is a String and null until set. Serializable, so it can travel in an
 * Intent.
 */
public class ModuleBean implements Serializable {
	private String fid;
	private String icon;
	private String name;
	private String posts;
	private String threads;
	private String todayposts;

	public String getFid() {
		return fid;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getTodayposts() {
		return todayposts;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPosts(String posts) {
		this.posts = posts;
	}

	public void setThreads(String threads) {
		this.threads = threads;
	}

	public void setTodayposts(String todayposts) {
		this.todayposts = todayposts;
	}

}
