/*
 * Carries the parameters for launching a WeChat mini program: the target user name, the page path,
 * a numeric program type and an extension string. The JS bridge fills one from a page's JSON
 * object and copies each field into the SDK launch request. Fields are public and also reachable
 * through final accessors.
 */
package com.dradator.shopcore.model;

public class WeChatMiniModel {
    public String userName;//拉起的小程序的username
    public String path;//拉起小程序页面的路径
    public int miniProgramType;//拉起小程序的类型
    public String extData;//微信扩展字段

    public final String getUserName() {
        return userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final int getMiniProgramType() {
        return miniProgramType;
    }

    public final void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public final String getExtData() {
        return extData;
    }

    public final void setExtData(String extData) {
        this.extData = extData;
    }


}
