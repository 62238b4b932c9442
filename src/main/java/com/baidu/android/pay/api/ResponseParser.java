/*
 * Non-instantiable holder of a static method that maps response text and a target Type to a
 * BaseResponse.
 */
package com.baidu.android.pay.api;

import com.baidu.android.pay.model.BaseResponse;

import java.lang.reflect.Type;

public final class ResponseParser {

    private ResponseParser() {

    }

    public static BaseResponse parseResponse(String content, Type type) {
        return null;
    }

}
