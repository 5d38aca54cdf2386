/*
 * Holds ten String fields such as title, intro, imgurl, download_url and packagename, each exposed
 * through a getter and setter that do no checking.
 */
package cn.albevex.bean;

/**
 * Not Serializable, unlike most of the beans beside it. It has only the implicit no-argument
 * constructor, so every field starts null.
 */
public class ToolsBean {
	private String appid;
	private String download_url;
	private String imgurl;
	private String intro;
	/**
	 * is_hot, is_new and use_num are text, not boolean or int; callers must parse or compare them
	 * and handle null.
	 */
	private String is_hot;
	private String is_new;
	private String open_mode;
	private String packagename;
	private String title;
	private String use_num;
	public String getAppid() {
		return appid;
	}
	public String getDownload_url() {
		return download_url;
	}
	public String getImgurl() {
		return imgurl;
	}
	public String getIntro() {
		return intro;
	}
	public String getIs_hot() {
		return is_hot;
	}
	public String getIs_new() {
		return is_new;
	}
	public String getOpen_mode() {
		return open_mode;
	}
	public String getPackagename() {
		return packagename;
	}
	public String getTitle() {
		return title;
	}
	public String getUse_num() {
		return use_num;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}
	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}
	public void setOpen_mode(String open_mode) {
		this.open_mode = open_mode;
	}
	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUse_num(String use_num) {
		this.use_num = use_num;
	}
	
}
