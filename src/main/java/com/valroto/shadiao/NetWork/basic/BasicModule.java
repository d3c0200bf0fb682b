/*
 * Base for network modules. get sends a url through HttpRequestManager with a JSON Content-Type
 * header, then converts the string reply into a BasicResponseBody before handing it to the
 * caller's callback. Subclasses only build the urls.
 */
package com.valroto.shadiao.NetWork.basic;

import android.content.Context;

import com.valroto.shadiao.NetWork.HttpCallBack;
import com.valroto.shadiao.NetWork.HttpRequestManager;
import com.valroto.shadiao.Utils.JsonUtil;

import java.util.HashMap;

public class BasicModule {

    public BasicModule(Context context) {
        this.context = context;
    }


    public Context context;
    /**
     * Subclasses append this as the from query value of each url.
     */
    public final static String from = "fox";


    /**
     * Sends the given url as it is; the callers' urls already end with the from parameter.
     */
    public void get(final String url, final HttpCallBack httpCallBack) {
        HttpRequestManager.getInstance(context).requestAsyn(url, 0, getHeaderMap(context), getHttpCallBack(httpCallBack));
    }


    /********************************
     * 取得Request的Header為"Content-Type" , "application/json"
     *******************************************/
    private HashMap<String, Object> getHeaderMap(Context context) {
        HashMap<String, Object> headerMap = new HashMap<String, Object>();
        headerMap.put("Content-Type", "application/json");
        return headerMap;
    }



    /*****************************************************************************
     *
     * JsonStr轉回response物件
     *
     *****************************************************************************/
    private <T> HttpCallBack<String> getHttpCallBack(final HttpCallBack<BasicResponseBody<T>> httpCallBack){
        // Receives the raw reply string. A parse exception is printed and leaves r null.
        return response -> {
            BasicResponseBody  r = null;
            try {
                r = JsonUtil.fromJson(response, Object.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null parse result and a thrown exception both end here as status 600. The caller
            // still receives it through onReqSuccess, so the status is the only way to tell
            // failures apart.
            if(r==null){
                r = new BasicResponseBody();
                r.setStatus(600);
                r.setMsg("數據異常:response==null");
            }
                httpCallBack.onReqSuccess(r);
        };
    }


}
