// Stand-in for the Umeng social SDK: a single sign-on handler; sign-in answers its listener directly here, so no activity result is its.
package com.umeng.socialize.controller;

import android.content.Intent;

public class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
