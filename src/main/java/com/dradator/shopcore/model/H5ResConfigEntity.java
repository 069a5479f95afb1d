/*
 * Serializable record of a resource version number, a build time string and a minimum app version
 * string.
 */
package com.dradator.shopcore.model;

import java.io.Serializable;

public class H5ResConfigEntity implements Serializable {

    public int resVersion;
    public String buildTime;
    public String minSupportAppVersion;

}
