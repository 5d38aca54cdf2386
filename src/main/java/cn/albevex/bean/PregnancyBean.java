/*
 * Only a holder for two static nested types; the outer class has no fields, so code uses
 * PregnancyBean.Items and PregnancyBean.Relevant directly.
 */
package cn.albevex.bean;

/**
 * Holds the two item types of a pregnancy tips page.
 */
public class PregnancyBean {

	public static class Items {
		private String content;
		private String imgurl;
		private String tag_header;
		private String title;

		public String getContent() {
			return content;
		}

		public String getImgurl() {
			return imgurl;
		}

		public String getTag_header() {
			return tag_header;
		}

		public String getTitle() {
			return title;
		}
	}

	/**
	 * Carries a title only.
	 */
	public static class Relevant {
		private String title;

		public String getTitle() {
			return title;
		}
	}

}
