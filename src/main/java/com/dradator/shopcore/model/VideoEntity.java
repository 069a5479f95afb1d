/*
 * Serializable record of a video's thumbnail URL, video URL and title, all null until set.
 */
package com.dradator.shopcore.model;

import java.io.Serializable;

public class VideoEntity implements Serializable {
    public String thumbUrl;
    public String videoUrl;
    public String title;
}
