/*
 * Adds nothing of its own: the check is UrlUtil.isEmpty.
 */
package cn.albevex.util;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(String content) { return UrlUtil.isEmpty(content); }
}
