// Stand-in for the WeChat SDK: what handleIntent reports a request or a response to.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
