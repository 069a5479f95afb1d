/*
 * Reply model whose nested Config carries two string settings. configs stays null until assigned.
 */
package com.dradator.shopcore.model;

import java.io.Serializable;

public class BusinessConfigModel extends BaseResponse {

    public Config configs;

    public static class Config implements Serializable {
        public String sqbuyer_www_package;
        public String sqbuyer_ainfo;
    }
}
