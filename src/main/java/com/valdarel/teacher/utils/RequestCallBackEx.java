/*
 * Adapts a String HTTP callback into a typed one. When a response has a non-null body, fastjson
 * parses it into the class given to the constructor and passes it to the typed onSuccess. Any
 * exception there, including one thrown by the typed onSuccess itself, is wrapped in an
 * HttpException and sent to onFailure. A null body triggers neither callback.
 */
package com.valdarel.teacher.utils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 
 * 
 * 对请求的数据再做一次解析
 * 
 */
public abstract class RequestCallBackEx<T> extends RequestCallBack<String> {

    private Class<T> mClass;

    public RequestCallBackEx(Class<T> clz) {
        this.mClass = clz;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            if (responseInfo.result != null) {
                T t = JSON.parseObject(responseInfo.result, mClass);
                onSuccess(t);
            }
        } catch (Exception e) {
            onFailure(new HttpException(e), e.toString());
        }
    }

    /**
     * Receives the parsed object. Subclasses implement it with the request's result handling.
     */
    public abstract void onSuccess(T content);
}
