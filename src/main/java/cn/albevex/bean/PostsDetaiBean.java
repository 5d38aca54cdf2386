package cn.albevex.bean;

/**
 * One post of a thread. Every field but userinfo is a String and null until set.
 */
public class PostsDetaiBean {
	private String author;
	private String authorid;
	private String dateline;
	private String message;
	private String pid;
	private UserInfoBean userinfo;

	public String getAuthor() {
		return author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getDateline() {
		return dateline;
	}

	public String getMessage() {
		return message;
	}

	public String getPid() {
		return pid;
	}

	public UserInfoBean getUserinfo() {
		return userinfo;
	}

}
