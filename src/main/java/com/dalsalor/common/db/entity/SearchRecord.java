package com.dalsalor.common.db.entity;

/**
 * A forum search the player made (table SEARCH_RECORD): its words and the kind of posts searched; the id
 * grows with each search, so the newest has the largest.
 */
public class SearchRecord {
    /**
     * Grows with each search, so sorting by it in descending order lists the newest search first.
     */
    private Long id;
    private String keyword;
    private String type;

    public SearchRecord() {
    }

    public SearchRecord(Long id, String keyword, String type) {
        this.id = id;
        this.keyword = keyword;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
