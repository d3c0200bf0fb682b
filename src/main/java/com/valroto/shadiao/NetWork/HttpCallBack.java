/*
 * Single-method callback that BasicModule invokes for failed replies too.
 */
package com.valroto.shadiao.NetWork;

public interface HttpCallBack<T> {
    void onReqSuccess(T t);
}
