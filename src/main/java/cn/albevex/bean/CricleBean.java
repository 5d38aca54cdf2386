package cn.albevex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One circle. Every field but threadlist is a String and null until set. threadlist keeps the
 * JSON key, because the parser finds the list field by that name. Serializable, so it can travel
 * in an Intent.
 */
public class CricleBean implements Serializable {
	private String displayorder;
	private String fid;
	private String icon;
	private String ismygroup;
	private String lastpost;
	private String members;
	private String name;
	private String posts;
	private String sharetimes;
	private String siteflag;
	private List<ThreadlistBean> threadlist;
	private String threads;
	private String todayposts;

	public CricleBean() {
		super();
	}

	public CricleBean(String fid, String name, String members, String displayorder, String threads,
			String posts, String todayposts, String lastpost, String sharetimes, String siteflag,
			String icon, List<ThreadlistBean> threadlist) {
		super();
		this.fid = fid;
		this.name = name;
		this.members = members;
		this.displayorder = displayorder;
		this.threads = threads;
		this.posts = posts;
		this.todayposts = todayposts;
		this.lastpost = lastpost;
		this.sharetimes = sharetimes;
		this.siteflag = siteflag;
		this.icon = icon;
		this.threadlist = threadlist;
	}

	public CricleBean(String fid, String name, String icon) {
		super();
		this.fid = fid;
		this.name = name;
		this.icon = icon;
	}

	public String getDisplayorder() {
		return displayorder;
	}

	public String getFid() {
		return fid;
	}

	public String getIcon() {
		return icon;
	}

	public String getIsmygroup() {
		return ismygroup;
	}

	public String getLastpost() {
		return lastpost;
	}

	public String getMembers() {
		return members;
	}

	public String getName() {
		return name;
	}

	public String getPosts() {
		return posts;
	}

	public String getSharetimes() {
		return sharetimes;
	}

	public String getSiteflag() {
		return siteflag;
	}

	public List<ThreadlistBean> getThreadlist() {
		return threadlist;
	}

	public String getThreads() {
		return threads;
	}

	public String getTodayposts() {
		return todayposts;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setIsmygroup(String ismygroup) {
		this.ismygroup = ismygroup;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPosts(String posts) {
		this.posts = posts;
	}

	public void setSiteflag(String siteflag) {
		this.siteflag = siteflag;
	}

	public void setThreads(String threads) {
		this.threads = threads;
	}

	public void setTodayposts(String todayposts) {
		this.todayposts = todayposts;
	}

	/**
	 * Two circles are equal when their fid is, so a bean built with just the fid removes the
	 * listed circle from a list.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof CricleBean)) {
			return false;
		}
		String other = ((CricleBean) o).fid;
		return fid == null ? other == null : fid.equals(other);
	}

	@Override
	public int hashCode() {
		return fid == null ? 0 : fid.hashCode();
	}

}
