/*
 * Common base for API reply models, holding a status, bCode, a message and the server time.
 */
package com.dradator.shopcore.model;

import java.io.Serializable;

//接口响应基类
public class BaseResponse implements Serializable {
    public int status = 0;
    public int bCode = 0;
    public String msg = "";
    public String server_time = "";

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

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public boolean isSuccess() {
        // Both 0 and 200 count as success and any other status, e.g. 500, as failure. A new
        // instance whose status is never set therefore counts as success.
        return status == 0 || status == 200;
    }

    @Override
    public String toString() {
        // Prints status under the label msg_code and leaves bCode out.
        return "BaseResponse{" +
                "msg_code='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", server_time='" + server_time + '\'' +
                '}';
    }
}
