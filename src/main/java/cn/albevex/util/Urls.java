/*
 * Keeps the registration endpoint as a single constant.
 */
package cn.albevex.util;

/**
 * 注册接口地址
 */
public class Urls {

	public static final String REGISTER = "http://api.service.example/community_cdc/v1_0_0/api/community/register.php";
}
