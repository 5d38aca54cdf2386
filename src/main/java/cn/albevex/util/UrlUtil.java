package cn.albevex.util;

/**
 * 跳转链接工具类
 * @category cn.albevex.util
 */
public class UrlUtil {
	
	/**
	 * 判断是否为空
	 * @param content
	 * @return
	 */
	public static boolean isEmpty(String content){
		return content == null || "".equals(content.trim());
	}
	
	/**
	 * 解析url为http前缀
	 * @param content
	 * @return
	 */
	public static String ensureHttpPrefix(String content){
		if(!isEmpty(content)){
			if(content.indexOf("http://") == -1 && content.indexOf("https://") == -1){
				content = "http://" + content;
			}
			return content;
		}
		// Empty input yields null rather than an empty string.
		return null;
	}
	
	/**
	 * 统一标准的taobao:// -> 链接
	 */
	public static String normalizeTaobaoUrl(String url){
		if(!isEmpty(url)){
			if(url.indexOf("taobao://") != -1){
				url = ApiUrls.TAOBAO_URL;
			}
		}
		return url;
	}
}
