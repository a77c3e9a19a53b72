/*
 * Holds one entry of a file listing as a serializable value object: a directory flag, a
 * modification time string, a path, a size kept both as a display string and as a byte count,
 * optional media fields, and a list of child entries that lets a directory carry its contents as a
 * tree. One constructor fills every field and the other only the five basic attributes, with
 * setters for the rest. Entries sort by their modification time, parsed from the modified string
 * through java.util.Date. Equality and hashing use only the path and the isRouterExist flag, so
 * entries with different times or sizes still match.
 */
package com.norvirio.parentskeeper.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class RouterFile implements Serializable, Comparable<RouterFile> {
    private String id;
    /**
     * Count-like values are kept as String; nothing in this class parses them.
     */
    private String nums, item_counts, picture_counts;
    private boolean is_dir;
    private String modified;
    private String path;
    private String size;
    /**
     * The byte count is set separately from the size string, so nothing here keeps the two in
     * agreement.
     */
    private double bytes;
    /**
     * Null unless given to the full constructor or to setSonFiles; the list is stored and returned
     * as the same reference, so changes made through getSonFiles alter this entry.
     */
    private ArrayList<RouterFile> sonFiles;
    /**
     * Part of equals and hashCode, so changing it on an entry already used as a HashSet element or
     * HashMap key leaves it under its old hash.
     */
    private boolean isRouterExist = false;
    private String story;
    private String storyId;
    private String duration;
    private String video_url;
    private String video_middle_url;
    private String modified_sfm;

    /**
     * Public, mutable and outside equals and hashCode; only the full constructor sets them,
     * otherwise they stay 0.
     */
    public int sectionPosition, listPosition;

    public RouterFile() {
    }

    /**
     * Sets every field and stores sonFiles by reference; isRouterExist and the two positions come
     * last, after modified_sfm.
     */
    public RouterFile(String id, String nums, String item_counts, String picture_counts, boolean is_dir,
                      String modified, String path, String size, double bytes, ArrayList<RouterFile> sonFiles,
                      String story, String storyId, String duration, String video_url, String video_middle_url,
                      String modified_sfm, boolean isRouterExist, int sectionPosition, int listPosition) {
        this.id = id;
        this.nums = nums;
        this.item_counts = item_counts;
        this.picture_counts = picture_counts;
        this.is_dir = is_dir;
        this.modified = modified;
        this.path = path;
        this.size = size;
        this.bytes = bytes;
        this.sonFiles = sonFiles;
        this.story = story;
        this.storyId = storyId;
        this.duration = duration;
        this.video_url = video_url;
        this.video_middle_url = video_middle_url;
        this.modified_sfm = modified_sfm;
        this.isRouterExist = isRouterExist;
        this.sectionPosition = sectionPosition;
        this.listPosition = listPosition;
    }

    /**
     * Fills only the basic attributes; id, the counts, the media fields and sonFiles stay null,
     * isRouterExist stays false and both positions stay 0.
     */
    public RouterFile(boolean is_dir, String modified, String path, String size, double bytes) {
        this.is_dir = is_dir;
        this.modified = modified;
        this.path = path;
        this.size = size;
        this.bytes = bytes;
    }

    public String getVideo_middle_url() {
        return video_middle_url;
    }

    public void setVideo_middle_url(String video_middle_url) {
        this.video_middle_url = video_middle_url;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getItem_counts() {
        return item_counts;
    }

    public void setItem_counts(String item_counts) {
        this.item_counts = item_counts;
    }

    public String getPicture_counts() {
        return picture_counts;
    }

    public void setPicture_counts(String picture_counts) {
        this.picture_counts = picture_counts;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIs_dir() {
        return is_dir;
    }

    public void setIs_dir(boolean is_dir) {
        this.is_dir = is_dir;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public double getBytes() {
        return bytes;
    }

    public void setBytes(double bytes) {
        this.bytes = bytes;
    }

    public String getModified_sfm() {
        return modified_sfm;
    }

    public void setModified_sfm(String modified_sfm) {
        this.modified_sfm = modified_sfm;
    }

    public ArrayList<RouterFile> getSonFiles() {
        return sonFiles;
    }

    /**
     * Includes sonFiles, whose ArrayList toString calls each child's toString, so a deep tree
     * prints every descendant.
     */
    @Override
    public String toString() {
        return "RouterFile [id=" + id + ",nums=" + nums + ",item_counts=" + item_counts + ",picture_counts=" + picture_counts + ",is_dir=" + is_dir + ", modified=" + modified + ", path="
                + path + ", size=" + size + ", bytes=" + bytes + ", sonFiles=" + sonFiles + ", story=" + story + ", storyId=" + storyId + ", duration=" + duration + ", video_url=" + video_url
                + ", modified_sfm=" + modified_sfm + ", isRouterExist=" + isRouterExist + ", sectionPosition=" + sectionPosition + ", video_middle_url=" + video_middle_url + ", listPosition=" + listPosition + "]";
    }

    public void setSonFiles(ArrayList<RouterFile> sonFiles) {
        this.sonFiles = sonFiles;
    }

    @Override
    public int compareTo(RouterFile other) {
        // Starts at 1, so when either Date parse throws, this entry is reported as after the
        // other; two strings that parse to the same instant give 0 even when spelled differently.
        int order = 1;
        try {
            // Negative when this entry's time is before the other's, 0 when the times are equal,
            // positive when after.
            order = new Date(getModified()).compareTo(new Date(other.getModified()));
        } catch (Exception e) {
            // Both catch blocks only print the stack trace and leave order at 1.
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return order;
    }

    public boolean isRouterExist() {
        return isRouterExist;
    }

    public void setRouterExist(boolean isRouterExist) {
        this.isRouterExist = isRouterExist;
    }

    /**
     * True only when the paths match by String.equals and the isRouterExist flags agree; time,
     * size and children are not compared.
     */
    @Override
    public boolean equals(Object o) {
        RouterFile routerFile = (RouterFile) o;
        return path.equals(routerFile.getPath()) && isRouterExist == routerFile.isRouterExist;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, counting a null path as 0, so equal
        // entries hash alike; for example, a path hashing to h with isRouterExist true gives
        // h*31+1.
        return (path == null ? 0 : path.hashCode()) * 31 + (isRouterExist ? 1 : 0);
    }
}
