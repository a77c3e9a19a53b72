/*
 * Holds one set's descriptive data as six strings (id, name, des, type, img and introduction), all
 * stored as given without parsing or checks. It is either created empty and filled with setters or
 * filled at once by the six-argument constructor, and toString prints every field.
 */
package com.norvirio.parentskeeper.mode;

public class SubjectSetList {
    private String sub_set_id;
    private String sub_set_name;
    private String sub_set_des;
    private String sub_set_type;
    private String sub_set_img;
    private String sub_set_introduction;

    public SubjectSetList() {
    }

    /**
     * All six parameters are String and bind by position in declaration order, so a misordered
     * call still compiles; for example, swapping sub_set_des and sub_set_introduction stores each
     * text in the other's field.
     */
    public SubjectSetList(String sub_set_id, String sub_set_name, String sub_set_des, String sub_set_type, String sub_set_img, String sub_set_introduction) {
        this.sub_set_id = sub_set_id;
        this.sub_set_name = sub_set_name;
        this.sub_set_des = sub_set_des;
        this.sub_set_type = sub_set_type;
        this.sub_set_img = sub_set_img;
        this.sub_set_introduction = sub_set_introduction;
    }

    public String getSub_set_id() {
        return sub_set_id;
    }

    public void setSub_set_id(String sub_set_id) {
        this.sub_set_id = sub_set_id;
    }

    public String getSub_set_name() {
        return sub_set_name;
    }

    public void setSub_set_name(String sub_set_name) {
        this.sub_set_name = sub_set_name;
    }

    public String getSub_set_des() {
        return sub_set_des;
    }

    public void setSub_set_des(String sub_set_des) {
        this.sub_set_des = sub_set_des;
    }

    public String getSub_set_type() {
        return sub_set_type;
    }

    public void setSub_set_type(String sub_set_type) {
        this.sub_set_type = sub_set_type;
    }

    public String getSub_set_img() {
        return sub_set_img;
    }

    public void setSub_set_img(String sub_set_img) {
        this.sub_set_img = sub_set_img;
    }

    public String getSub_set_introduction() {
        return sub_set_introduction;
    }

    public void setSub_set_introduction(String sub_set_introduction) {
        this.sub_set_introduction = sub_set_introduction;
    }

    /**
     * Prints the fields in declaration order; any field never set appears as null.
     */
    @Override
    public String toString() {
        return "SubjectSetList [sub_set_id=" + sub_set_id + ", sub_set_name=" + sub_set_name + ", sub_set_des=" + sub_set_des + ", sub_set_type=" + sub_set_type + ", sub_set_img=" + sub_set_img + ", sub_set_introduction=" + sub_set_introduction + "]";
    }


}
