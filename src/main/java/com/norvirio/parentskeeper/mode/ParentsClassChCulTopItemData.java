/*
 * Holds one pinned entry as three strings: an id, a title and an icon URL. It offers getters,
 * setters and a toString, and is Serializable so a whole instance can be written out or passed
 * along.
 */
package com.norvirio.parentskeeper.mode;

import java.io.Serializable;

/**
 * ClassName:ParentsClassChCulTopItemData <br/>
 * Function: 置顶的条目对象
 */
public class ParentsClassChCulTopItemData implements Serializable {
    /**
     * 置顶条目的ID
     */
    private String id = "";
    /**
     * 条目的名称
     */
    private String cs_title = "";
    /**
     * 条目的图标URL
     */
    private String cs_icon_url = "";

    /**
     * Leaves every field at its empty-string default, so the getters return "" rather than null
     * until a setter runs.
     */
    public ParentsClassChCulTopItemData() {
        super();
    }

    /**
     * Stores the arguments as given, so a null passed here replaces the "" default.
     */
    public ParentsClassChCulTopItemData(String id, String cs_title,
                                        String cs_icon_url) {
        super();
        this.id = id;
        this.cs_title = cs_title;
        this.cs_icon_url = cs_icon_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCs_title() {
        return cs_title;
    }

    public void setCs_title(String cs_title) {
        this.cs_title = cs_title;
    }

    public String getCs_icon_url() {
        return cs_icon_url;
    }

    public void setCs_icon_url(String cs_icon_url) {
        this.cs_icon_url = cs_icon_url;
    }

    @Override
    public String toString() {
        return "ParentsClassChCulTopItemData [id=" + id + ", cs_title="
                + cs_title + ", cs_icon_url=" + cs_icon_url + "]";
    }

}
