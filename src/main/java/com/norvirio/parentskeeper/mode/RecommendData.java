/*
 * Holds one recommended course as shown in listings: ids, title, category name, cover URL,
 * subscriber count, a time range, and separate price and sale flags for Android and iOS. Every
 * field is a String that starts as "", so a no-arg instance never returns null, though the full
 * constructor or a setter can store null. Flags such as free, has sections and on sale are text
 * too. No method chooses between the platform prices, so that choice belongs to the caller. The
 * class is Serializable, so an instance can be passed whole.
 */
package com.norvirio.parentskeeper.mode;

import java.io.Serializable;

/**
 * ClassName:RecommendData <br/>
 * Function: 课程推荐用到的数据对象
 */
public class RecommendData implements Serializable {
    /**
     * 所属id
     */
    private String subject_id = "";
    /**
     * 是否是免费课程
     */
    private String co_free = "";
    /**
     * 课程的封面地址
     */
    private String co_cover_img_url = "";
    /**
     * 课程订阅数
     */
    private String co_subscribe_num = "";
    /**
     * 课程ID
     */
    private String id = "";
    /**
     * 课程名称
     */
    private String co_title = "";
    /**
     * 分类名字
     */
    private String co_name = "";
    /**
     * 是否有课程章节
     */
    private String has_css = "";
    /**
     * 课程开始时间
     */
    private String css_begin_datetime = "";
    /**
     * 课程结束时间
     */
    private String css_end_datetime = "";
    /**
     * android 端的课程价格
     */
    private String android_price = "";
    /**
     * IOS 端的课程价格
     */
    private String ios_price = "";
    /**
     * 是否促销
     */
    private String is_onsale = "";
    /**
     * (安卓时)是否促销
     */
    private String android_onsale = "";
    /**
     * (IOS时)是否促销
     */
    private String ios_onsale = "";

    /**
     * Keeps the empty-string defaults for all fifteen fields.
     */
    public RecommendData() {
        super();
    }

    /**
     * Takes fifteen String parameters in field order. Note that id is fifth, after the subscriber
     * count, so a positional mix-up stores a count as the id without any compile error.
     */
    public RecommendData(String subject_id, String co_free,
                         String co_cover_img_url, String co_subscribe_num, String id,
                         String co_title, String co_name, String has_css,
                         String css_begin_datetime, String css_end_datetime,
                         String android_price, String ios_price, String is_onsale,
                         String android_onsale, String ios_onsale) {
        super();
        // Each assignment overwrites the "" default, null included, so an instance built here can
        // return null where a no-arg one would not.
        this.subject_id = subject_id;
        this.co_free = co_free;
        this.co_cover_img_url = co_cover_img_url;
        this.co_subscribe_num = co_subscribe_num;
        this.id = id;
        this.co_title = co_title;
        this.co_name = co_name;
        this.has_css = has_css;
        this.css_begin_datetime = css_begin_datetime;
        this.css_end_datetime = css_end_datetime;
        this.android_price = android_price;
        this.ios_price = ios_price;
        this.is_onsale = is_onsale;
        this.android_onsale = android_onsale;
        this.ios_onsale = ios_onsale;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    /**
     * The free status is text, so test it by string comparison; an unset value is "", not null.
     */
    public String getCo_free() {
        return co_free;
    }

    public void setCo_free(String co_free) {
        this.co_free = co_free;
    }

    public String getCo_cover_img_url() {
        return co_cover_img_url;
    }

    public void setCo_cover_img_url(String co_cover_img_url) {
        this.co_cover_img_url = co_cover_img_url;
    }

    /**
     * The subscriber count is text, so sorting courses by it needs a parse, since as strings "9"
     * sorts after "10".
     */
    public String getCo_subscribe_num() {
        return co_subscribe_num;
    }

    public void setCo_subscribe_num(String co_subscribe_num) {
        this.co_subscribe_num = co_subscribe_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCo_title() {
        return co_title;
    }

    public void setCo_title(String co_title) {
        this.co_title = co_title;
    }

    public String getCo_name() {
        return co_name;
    }

    public void setCo_name(String co_name) {
        this.co_name = co_name;
    }

    public String getHas_css() {
        return has_css;
    }

    public void setHas_css(String has_css) {
        this.has_css = has_css;
    }

    /**
     * The begin and end times are independent strings, and nothing checks that the end comes after
     * the start.
     */
    public String getCss_begin_datetime() {
        return css_begin_datetime;
    }

    public void setCss_begin_datetime(String css_begin_datetime) {
        this.css_begin_datetime = css_begin_datetime;
    }

    public String getCss_end_datetime() {
        return css_end_datetime;
    }

    public void setCss_end_datetime(String css_end_datetime) {
        this.css_end_datetime = css_end_datetime;
    }

    /**
     * Returns only the stored Android price. The iOS value is kept separately in ios_price, and
     * neither is derived from the other.
     */
    public String getAndroid_price() {
        return android_price;
    }

    public void setAndroid_price(String android_price) {
        this.android_price = android_price;
    }

    public String getIos_price() {
        return ios_price;
    }

    public void setIos_price(String ios_price) {
        this.ios_price = ios_price;
    }

    /**
     * The general sale flag and the two per-platform flags are stored independently, so they can
     * disagree, and this class does not reconcile them.
     */
    public String getIs_onsale() {
        return is_onsale;
    }

    public void setIs_onsale(String is_onsale) {
        this.is_onsale = is_onsale;
    }

    public String getAndroid_onsale() {
        return android_onsale;
    }

    public void setAndroid_onsale(String android_onsale) {
        this.android_onsale = android_onsale;
    }

    public String getIos_onsale() {
        return ios_onsale;
    }

    public void setIos_onsale(String ios_onsale) {
        this.ios_onsale = ios_onsale;
    }

    @Override
    public String toString() {
        // Prints all fifteen fields in declaration order. Unset fields show as empty text and
        // fields explicitly set to null show as "null".
        return "RecommendData [subject_id=" + subject_id + ", co_free="
                + co_free + ", co_cover_img_url=" + co_cover_img_url
                + ", co_subscribe_num=" + co_subscribe_num + ", id=" + id
                + ", co_title=" + co_title + ", co_name=" + co_name
                + ", has_css=" + has_css + ", css_begin_datetime="
                + css_begin_datetime + ", css_end_datetime="
                + css_end_datetime + ", android_price=" + android_price
                + ", ios_price=" + ios_price + ", is_onsale=" + is_onsale
                + ", android_onsale=" + android_onsale + ", ios_onsale="
                + ios_onsale + "]";
    }

}
