package com.dalsalor.common.db.entity;

/**
 * A notice of the platform (the newest one the server announces) as the local NOTICE table keeps it,
 * keyed by the notice id; isRead says whether the user has seen it.
 */
public class Notice {
    /**
     * The key of NOTICE, so two notices with the same id are one row.
     */
    private String id;
    private String message;
    private boolean isRead;

    public Notice() {
    }

    /**
     * Builds a notice from the server, with whether the user has already seen it.
     */
    public Notice(String id, String message, boolean isRead) {
        this.id = id;
        this.message = message;
        this.isRead = isRead;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
