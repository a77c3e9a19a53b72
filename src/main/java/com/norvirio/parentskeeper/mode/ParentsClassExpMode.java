/*
 * Describes one chapter: an id and a title, the list of section objects it contains, and three
 * boolean flags, two about free content and one marking the selected item. Nothing here works out
 * the flags from the list, so whoever builds the object must set them. The class is not
 * Serializable, unlike several others in this package.
 */
package com.norvirio.parentskeeper.mode;

import java.util.ArrayList;

/**
 * ClassName:ParentsClassExpMode <br/>
 * Function: 课程的章节<br/>
 */
public class ParentsClassExpMode {
    /**
     * 章的ID
     */
    private String id;
    /**
     * 章的名字
     */
    private String ch_title;
    /**
     * 章里的小节列表
     */
    private ArrayList<CourseSectionData> courseSectionList;
    /**
     * 章里有没有免费试听课程 ，默认为false
     */
    private boolean isHasFreeZhang;
    /**
     * 章节里有没有免费试听，默认为false
     */
    private boolean isHasFreeJie;
    /**
     * 是否为选中的选项，默认为false
     */
    private boolean isChooseItem;

    /**
     * Leaves the strings and the list null and all three flags false.
     */
    public ParentsClassExpMode() {
        super();
    }

    public ParentsClassExpMode(String id, String ch_title,
                               ArrayList<CourseSectionData> courseSectionList,
                               boolean isHasFreeZhang, boolean isHasFreeJie, boolean isChooseItem) {
        super();
        this.id = id;
        this.ch_title = ch_title;
        // The list is kept by reference, so later changes to the caller's list also show up in
        // this chapter.
        this.courseSectionList = courseSectionList;
        this.isHasFreeZhang = isHasFreeZhang;
        this.isHasFreeJie = isHasFreeJie;
        this.isChooseItem = isChooseItem;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCh_title() {
        return ch_title;
    }

    public void setCh_title(String ch_title) {
        this.ch_title = ch_title;
    }

    /**
     * Returns the stored list itself, which may be null; adding to it changes this chapter's
     * sections.
     */
    public ArrayList<CourseSectionData> getCourseSectionList() {
        return courseSectionList;
    }

    public void setCourseSectionList(
            ArrayList<CourseSectionData> courseSectionList) {
        this.courseSectionList = courseSectionList;
    }

    public boolean isHasFreeZhang() {
        return isHasFreeZhang;
    }

    public void setHasFreeZhang(boolean isHasFreeZhang) {
        this.isHasFreeZhang = isHasFreeZhang;
    }

    public boolean isHasFreeJie() {
        return isHasFreeJie;
    }

    public void setHasFreeJie(boolean isHasFreeJie) {
        this.isHasFreeJie = isHasFreeJie;
    }

    public boolean isChooseItem() {
        return isChooseItem;
    }

    public void setChooseItem(boolean isChooseItem) {
        this.isChooseItem = isChooseItem;
    }

    @Override
    public String toString() {
        // The list part relies on ArrayList.toString, which prints each element's toString, or
        // prints "null" when no list was set.
        return "ParentsClassExpMode [id=" + id + ", ch_title=" + ch_title
                + ", courseSectionList=" + courseSectionList
                + ", isHasFreeZhang=" + isHasFreeZhang + ", isHasFreeJie="
                + isHasFreeJie + ", isChooseItem=" + isChooseItem + "]";
    }

}
