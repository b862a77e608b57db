package com.velmenex.interfaces;

/**
 * Receives the response payload typed as Object, so callers must cast.
 */
public interface OnResult {
	/**
	 * 网络请求返回的数据
	 * @param string
	 */
	void onResult(Object string);
}
