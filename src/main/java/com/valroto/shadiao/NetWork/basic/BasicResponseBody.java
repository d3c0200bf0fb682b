package com.valroto.shadiao.NetWork.basic;

/**
 * The text API's answer: status 200 means msg is the text, any other status means msg is the
 * error message. BasicModule makes a status 600 body itself when the answer can't be read.
 */
public class BasicResponseBody<T> {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
