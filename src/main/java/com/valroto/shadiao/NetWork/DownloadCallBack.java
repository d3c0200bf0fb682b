/*
 * Callback contract reporting download success, failure, and progress as an int.
 */
package com.valroto.shadiao.NetWork;

public interface DownloadCallBack{
    void onDownloadSuccess();
    void onDownloadFail(Exception e);
    void onDownloadProgress(int current);
}
