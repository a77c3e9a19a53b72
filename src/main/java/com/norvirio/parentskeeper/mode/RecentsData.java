/*
 * Groups the courses of one recently updated sub-category: its id and title plus a list of
 * RecommendData. Only getters and setters are offered, so an instance is built empty and then
 * filled field by field.
 */
package com.norvirio.parentskeeper.mode;

import java.util.ArrayList;

/**
 * ClassName:RecentsData <br/>
 * Function: 最近更新实体描述
 */
public class RecentsData {
    /**
     * 最近更新课程子分类id
     */
    private String css_id = "";
    /**
     * 最近更新课程子分类title
     */
    private String css_title = "";
    /**
     * 课程列表
     */
    private ArrayList<RecommendData> list_courses = null;

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    public String getCss_title() {
        return css_title;
    }

    public void setCss_title(String css_title) {
        this.css_title = css_title;
    }

    /**
     * Returns null until setList_courses runs, so callers must check for null before iterating.
     */
    public ArrayList<RecommendData> getList_courses() {
        return list_courses;
    }

    public void setList_courses(ArrayList<RecommendData> list_courses) {
        this.list_courses = list_courses;
    }

    @Override
    public String toString() {
        return "RecentsData [css_id=" + css_id + ", css_title=" + css_title
                + ", list_courses=" + list_courses + "]";
    }

}
