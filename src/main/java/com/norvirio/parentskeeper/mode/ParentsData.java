/*
 * Carries the current parent user's profile, account data, app-update data and VIP status, all as
 * plain strings with getters and setters. No field has a default, so on a no-arg instance every
 * getter returns null until its setter runs. Values such as the VIP expiry, the remaining days and
 * the update size are kept as text, and any parsing into numbers or dates falls to the caller. The
 * class does not implement Serializable.
 */
package com.norvirio.parentskeeper.mode;

/**
 * ClassName:ParentsData <br/>
 * Function: 家长信息，当前用户信息
 */
public class ParentsData {
    /**
     * 家长ID
     */
    private String parents_id;
    /**
     * 家长昵称
     */
    private String parents_nick_name;
    /**
     * 家长手机号
     */
    private String parents_phone;
    /**
     * 家长密码
     */
    private String parents_password;
    /**
     * 家长头像位置
     */
    private String parents_photo;
    /**
     * 家长apk版本号
     */
    private String parents_editionNo;
    /**
     * 家长apk是否更新
     */
    private String parents_renew;
    /**
     * apk升级大小
     */
    private String parents_renewsize;
    /**
     * Apk 升级内容
     */
    private String parents_version_context;
    /**
     * 家长自我介绍
     */
    private String parents_introduction;
    /**
     * 微信的openid
     */
    private String parents_openid;
    /**
     * 是否vip用户
     */
    private String parents_isVip;
    /**
     * vip到期时间
     */
    private String parents_isVip_Time;
    /**
     * Vip剩余多少天
     */
    private String parents_isVip_surplusnumber;

    /**
     * Creates an empty profile whose fourteen fields are all null, to be filled through the
     * setters.
     */
    public ParentsData() {
        super();
    }

    /**
     * Takes all fourteen fields in declaration order. Since every parameter is a String, swapping
     * two arguments still compiles and silently stores values in the wrong fields.
     */
    public ParentsData(String parents_id, String parents_nick_name,
                       String parents_phone, String parents_password,
                       String parents_photo, String parents_editionNo,
                       String parents_renew, String parents_renewsize,
                       String parents_version_context,
                       String parents_introduction, String parents_openid,
                       String parents_isVip, String parents_isVip_Time,
                       String parents_isVip_surplusnumber) {
        super();
        // The assignments only copy references; no value is checked, trimmed or defaulted, so null
        // arguments stay null.
        this.parents_id = parents_id;
        this.parents_nick_name = parents_nick_name;
        this.parents_phone = parents_phone;
        this.parents_password = parents_password;
        this.parents_photo = parents_photo;
        this.parents_editionNo = parents_editionNo;
        this.parents_renew = parents_renew;
        this.parents_renewsize = parents_renewsize;
        this.parents_version_context = parents_version_context;
        this.parents_introduction = parents_introduction;
        this.parents_openid = parents_openid;
        // The VIP flag is a String, not a boolean, so callers must compare text rather than test a
        // boolean; nothing in this class ties any value to true or false.
        this.parents_isVip = parents_isVip;
        this.parents_isVip_Time = parents_isVip_Time;
        this.parents_isVip_surplusnumber = parents_isVip_surplusnumber;
    }

    public String getParents_id() {
        return parents_id;
    }

    public void setParents_id(String parents_id) {
        this.parents_id = parents_id;
    }

    public String getParents_nick_name() {
        return parents_nick_name;
    }

    public void setParents_nick_name(String parents_nick_name) {
        this.parents_nick_name = parents_nick_name;
    }

    public String getParents_phone() {
        return parents_phone;
    }

    public void setParents_phone(String parents_phone) {
        this.parents_phone = parents_phone;
    }

    public String getParents_password() {
        return parents_password;
    }

    public void setParents_password(String parents_password) {
        this.parents_password = parents_password;
    }

    public String getParents_photo() {
        return parents_photo;
    }

    public void setParents_photo(String parents_photo) {
        this.parents_photo = parents_photo;
    }

    public String getParents_editionNo() {
        return parents_editionNo;
    }

    public void setParents_editionNo(String parents_editionNo) {
        this.parents_editionNo = parents_editionNo;
    }

    /**
     * Returns the update flag as stored text; nothing in this class interprets it.
     */
    public String getParents_renew() {
        return parents_renew;
    }

    public void setParents_renew(String parents_renew) {
        this.parents_renew = parents_renew;
    }

    /**
     * The size is held as text, so arithmetic on it needs a parse, and a call such as
     * Integer.parseInt throws NumberFormatException on non-numeric text.
     */
    public String getParents_renewsize() {
        return parents_renewsize;
    }

    public void setParents_renewsize(String parents_renewsize) {
        this.parents_renewsize = parents_renewsize;
    }

    public String getParents_version_context() {
        return parents_version_context;
    }

    public void setParents_version_context(String parents_version_context) {
        this.parents_version_context = parents_version_context;
    }

    public String getParents_introduction() {
        return parents_introduction;
    }

    public void setParents_introduction(String parents_introduction) {
        this.parents_introduction = parents_introduction;
    }

    public String getParents_openid() {
        return parents_openid;
    }

    public void setParents_openid(String parents_openid) {
        this.parents_openid = parents_openid;
    }

    public String getParents_isVip() {
        return parents_isVip;
    }

    public void setParents_isVip(String parents_isVip) {
        this.parents_isVip = parents_isVip;
    }

    /**
     * The expiry is plain text with no format enforced here, so comparing two expiries as strings
     * orders them correctly only if both share one fixed-width format.
     */
    public String getParents_isVip_Time() {
        return parents_isVip_Time;
    }

    public void setParents_isVip_Time(String parents_isVip_Time) {
        this.parents_isVip_Time = parents_isVip_Time;
    }

    /**
     * The remaining days are stored as text and are not derived from the expiry time, so the two
     * can disagree if they are set separately.
     */
    public String getParents_isVip_surplusnumber() {
        return parents_isVip_surplusnumber;
    }

    public void setParents_isVip_surplusnumber(String parents_isVip_surplusnumber) {
        this.parents_isVip_surplusnumber = parents_isVip_surplusnumber;
    }

    @Override
    public String toString() {
        // Prints all fourteen fields in declaration order, with "null" for any unset one; a null
        // field never causes an exception here.
        return "ParentsData [parents_id=" + parents_id
                + ", parents_nick_name=" + parents_nick_name
                + ", parents_phone=" + parents_phone + ", parents_password="
                + parents_password + ", parents_photo=" + parents_photo
                + ", parents_editionNo=" + parents_editionNo
                + ", parents_renew=" + parents_renew + ", parents_renewsize="
                + parents_renewsize + ", parents_version_context="
                + parents_version_context + ", parents_introduction="
                + parents_introduction + ", parents_openid=" + parents_openid
                + ", parents_isVip=" + parents_isVip + ", parents_isVip_Time="
                + parents_isVip_Time + ", parents_isVip_surplusnumber="
                + parents_isVip_surplusnumber + "]";
    }

}
