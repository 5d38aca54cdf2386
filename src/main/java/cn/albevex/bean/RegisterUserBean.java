package cn.albevex.bean;

/**
 * Every field is a String and null until set.
 */
public class RegisterUserBean {
	private String hash;
	private String pic;
	private String uid;
	private String username;

	public String getHash() {
		return hash;
	}

	public String getPic() {
		return pic;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

}
