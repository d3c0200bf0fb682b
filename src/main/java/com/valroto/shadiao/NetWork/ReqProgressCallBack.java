/*
 * Extends ReqCallBack with progress reporting as current and total byte counts.
 */
package com.valroto.shadiao.NetWork;

public interface ReqProgressCallBack<T> extends ReqCallBack<T>{
    void onProgress(long currentBytes, long totalBytes);
}
