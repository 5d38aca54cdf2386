package cn.albevex.activity;

/**
 * 同城圈发帖（发帖按钮、同城页）：同发帖，没有圈子时发到所在城市的同城圈
 */
public class CircleWritePosts extends WritePosts {
}
