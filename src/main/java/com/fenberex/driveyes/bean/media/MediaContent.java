/*
 * Wraps a list of MediaList posts. The field is named content, but its accessors are getMediaLists
 * and setMediaLists.
 */
package com.fenberex.driveyes.bean.media;

import java.io.Serializable;
import java.util.List;

/**
 * [圈一圈列表]实体类
 */
public class MediaContent implements Serializable{

    private List<MediaList> content;

    public List<MediaList> getMediaLists() {
        return content;
    }

    public void setMediaLists(List<MediaList> content) {
        this.content = content;
    }
}
