/*
 * No-argument callback that the network classes fire when a request succeeds.
 */
package com.velmenex.interfaces;

public interface OnNetListener {
	/**
	 * 网络请求完成
	 */
	void netListener();
}
