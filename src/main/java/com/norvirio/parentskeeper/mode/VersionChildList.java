/*
 * Holds six strings under the names id, nick_name, token, version_bd, version_wl and
 * version_child_id, stored as given with no parsing or checks. Instances are either made empty and
 * filled by setters or filled in one call by the six-argument constructor, and equals is not
 * overridden, so equality is Object identity.
 */
package com.norvirio.parentskeeper.mode;

public class VersionChildList {
    private String id;
    private String nick_name;
    private String token;
    private String version_bd;
    private String version_wl;
    private String version_child_id;

    public VersionChildList() {
    }

    /**
     * Parameters bind by position in declaration order; version_bd and version_wl are both String,
     * so swapping them compiles and puts each value in the other field.
     */
    public VersionChildList(String id, String nick_name, String token, String version_bd, String version_wl, String version_child_id) {
        this.id = id;
        this.nick_name = nick_name;
        this.token = token;
        this.version_bd = version_bd;
        this.version_wl = version_wl;
        this.version_child_id = version_child_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVersion_bd() {
        return version_bd;
    }

    public void setVersion_bd(String version_bd) {
        this.version_bd = version_bd;
    }

    public String getVersion_wl() {
        return version_wl;
    }

    public void setVersion_wl(String version_wl) {
        this.version_wl = version_wl;
    }

    public String getVersion_child_id() {
        return version_child_id;
    }

    public void setVersion_child_id(String version_child_id) {
        this.version_child_id = version_child_id;
    }

    /**
     * Prints all six fields, token included, and shows unset ones as null.
     */
    @Override
    public String toString() {
        return "VersionChildList [id=" + id + ", nick_name=" + nick_name + ", token=" + token + ", version_bd=" + version_bd + ", version_wl=" + version_wl + ", version_child_id=" + version_child_id + "]";
    }
}
