// Stand-in for the Tencent QQ SDK: the error a UI listener is told of.
package com.tencent.tauth;

public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;
}
