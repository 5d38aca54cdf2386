/*
 * Read-only text record of a post entry: there are no setters, so callers can only read what was
 * filled in. It has the same fields as publishPostsBean except attachedimage, so code handling
 * both can read them through the same getters.
 */
package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class MyCollectListBean {
	private String author;
	private String authorbbinfo;
	private String authorid;
	private String dateline;
	private String pic;
	private String replies;
	private String subject;
	private String views;
	private String tid;
	private String fid;
	private String siteflag;

	public String getAuthor() {
		return author;
	}

	public String getAuthorbbinfo() {
		return authorbbinfo;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getDateline() {
		return dateline;
	}

	public String getPic() {
		return pic;
	}

	public String getReplies() {
		return replies;
	}

	public String getSubject() {
		return subject;
	}

	public String getViews() {
		return views;
	}

	public String getTid() {
		return tid;
	}

	public String getFid() {
		return fid;
	}

	public String getSiteflag() {
		return siteflag;
	}

}
