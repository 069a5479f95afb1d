/*
 * Reply model that adds an int showType, 0 until set, to the BaseResponse status fields.
 */
package com.dradator.shopcore.model;

public final class FacadeModel extends BaseResponse {

    public int showType;

    public final int getShowType() {
        return showType;
    }

    public final void setShowType(int showType) {
        this.showType = showType;
    }

}
