/*
 * Carries a shared_id and a shared_open value as plain strings, either built empty and filled
 * through setters or given both at once; toString prints both.
 */
package com.norvirio.parentskeeper.mode;

public class SharedList {
    private String shared_id;
    private String shared_open;

    public SharedList() {
    }

    public SharedList(String shared_id, String shared_open) {
        this.shared_id = shared_id;
        this.shared_open = shared_open;
    }

    public String getShared_id() {
        return shared_id;
    }

    public void setShared_id(String shared_id) {
        this.shared_id = shared_id;
    }

    public String getShared_open() {
        return shared_open;
    }

    public void setShared_open(String shared_open) {
        this.shared_open = shared_open;
    }

    @Override
    public String toString() {
        return "SharedList [shared_id=" + shared_id + ", shared_open=" + shared_open + "]";
    }

}
