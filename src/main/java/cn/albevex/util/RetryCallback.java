package cn.albevex.util;

/**
 * 错误页"点击重新获取"的回调
 */
public interface RetryCallback extends ResultCallback2 {
}
