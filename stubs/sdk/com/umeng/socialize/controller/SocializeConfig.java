// Stand-in for the Umeng social SDK: a service's settings, its SSO handler and the post listeners registered on it.
package com.umeng.socialize.controller;

import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {

	final List<SnsPostListener> listeners = new ArrayList<SnsPostListener>();
	private UMSsoHandler sinaSsoHandler;

	SocializeConfig() {
	}

	public void setSinaSsoHandler(UMSsoHandler handler) {
		sinaSsoHandler = handler;
	}

	public UMSsoHandler getSinaSsoHandler() {
		return sinaSsoHandler;
	}

	public void cleanListeners() {
		listeners.clear();
	}
}
