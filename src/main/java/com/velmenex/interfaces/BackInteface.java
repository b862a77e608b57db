/*
 * Declares a single no-argument callback, back(), for implementers to supply.
 */
package com.velmenex.interfaces;

public interface BackInteface {
	/**
	 * 返回上一页
	 */
void back();
}
