// Stand-in for the WeChat SDK: a request the app sends to WeChat.
package com.tencent.mm.sdk.openapi;

public class BaseReq {

	public String transaction;
}
