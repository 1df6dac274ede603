package com.dalsalor.common.db.entity;

/**
 * A game platform, as the server's platform list gives it (Gson fills id and name) and as the local
 * PLATFORM table keeps it; the id is the primary key.
 */
public class Platform {
    /**
     * Primary key of PLATFORM; insertList replaces a platform with the same id, so storing the
     * list again adds no duplicates.
     */
    private String id;
    private String name;

    public Platform() {
    }

    public Platform(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
