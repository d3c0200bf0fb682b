/*
 * Callback pair delivering a typed result or a BasicResponseBody describing a failure.
 */
package com.valroto.shadiao.NetWork;

import com.valroto.shadiao.NetWork.basic.BasicResponseBody;

public interface ReqCallBack<T> {
    void onReqSuccess(T t);

    void onReqFailed(BasicResponseBody errorResponse);
}
