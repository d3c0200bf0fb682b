/*
 * Five getters each pass a fixed endpoint url, ending with from, to BasicModule.get. They all
 * share its header and its parsing, and all reply through the given callback.
 */
package com.valroto.shadiao.NetWork.module;

import android.content.Context;

import com.valroto.shadiao.NetWork.HttpCallBack;
import com.valroto.shadiao.NetWork.basic.BasicModule;
import com.valroto.shadiao.NetWork.basic.BasicResponseBody;

public class Net extends BasicModule {

    public Net(Context context) {
        super(context);
    }



    public void getDu(final HttpCallBack<BasicResponseBody<String>> httpCallBack) {
        get("https://du.shadiao.app/api.php?from="+from,httpCallBack);
    }

    public void getFire(final HttpCallBack<BasicResponseBody<String>> httpCallBack) {
        get("https://nmsl.shadiao.app/api.php?from="+from,httpCallBack);
    }

    /**
     * Uses the same endpoint as getFire, with an extra level=min parameter placed before from.
     */
    public void getLotus(final HttpCallBack<BasicResponseBody<String>> httpCallBack) {
        get("https://nmsl.shadiao.app/api.php?level=min&from="+from,httpCallBack);
    }
    public void getWechat(final HttpCallBack<BasicResponseBody<String>> httpCallBack) {
        get("https://pyq.shadiao.app/api.php?from="+from,httpCallBack);
    }
    public void getRainbow(final HttpCallBack<BasicResponseBody<String>> httpCallBack) {
        get("https://chp.shadiao.app/api.php?from="+from,httpCallBack);
    }

}
