/*
 * No-argument callback that the network classes fire after a successful GET.
 */
package com.velmenex.interfaces;

public interface OnNetGetListener {
	/**
	 * 获取传过来的网络数据后，数据处理
	 */
	void netGetListener();
}
