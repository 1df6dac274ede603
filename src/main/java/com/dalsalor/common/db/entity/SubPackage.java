package com.dalsalor.common.db.entity;

/**
 * A game's sub-package kept on the device (table SUB_PACKAGE): the platform game it belongs to; the id is a
 * row id that the database assigns.
 */
public class SubPackage {
    /**
     * Given by the database when the row is stored; a row stored with an existing id replaces that
     * row.
     */
    private Long id;
    /**
     * The platform game this sub-package belongs to.
     */
    private String pfgameid;
    private String pfgamename;
    private String gameicon;

    public SubPackage() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPfgameid(String pfgameid) {
        this.pfgameid = pfgameid;
    }

    public void setPfgamename(String pfgamename) {
        this.pfgamename = pfgamename;
    }

    public void setGameicon(String gameicon) {
        this.gameicon = gameicon;
    }

    public String getPfgameid() {
        return pfgameid;
    }

    public String getPfgamename() {
        return pfgamename;
    }

    public String getGameicon() {
        return gameicon;
    }
}
