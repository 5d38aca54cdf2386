/*
 * A record of one hot-list entry: eleven String fields with getters only, filled by reflection
 * under these exact names. hot is text as well, so sorting by it as a String puts "9" after "10".
 */
package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class HotLineListBean {
	private String author;
	private String authorid;
	private String avatar;
	private String bbinfo;
	private String digest;
	private String fid;
	private String forumname;
	private String hot;
	private String siteflag;
	private String subject;
	private String tid;

	public String getAuthor() {
		return author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBbinfo() {
		return bbinfo;
	}

	public String getDigest() {
		return digest;
	}

	public String getFid() {
		return fid;
	}

	public String getForumname() {
		return forumname;
	}

	public String getHot() {
		return hot;
	}

	public String getSiteflag() {
		return siteflag;
	}

	public String getSubject() {
		return subject;
	}

	public String getTid() {
		return tid;
	}

}
