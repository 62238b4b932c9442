package com.baidu.gamesdk;

/** Stand-in for the Baidu game SDK (not here): the answer of an SDK call. */
public interface IResponse<T> {
	void onResponse(int resultCode, String resultDesc, T extraData);
}
