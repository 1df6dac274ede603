/*
 * Holds one download row as plain fields with getters and setters and no logic of its own.
 * YPDownLoadManager finds a row by url and rewrites path, offset, total, progress and status on
 * each change, while the other fields stay as the caller stored them.
 */
package com.dalsalor.common.db.entity;

/**
 * A game package download, as the local DOWNLOAD_TASK table keeps it: where it comes from and goes, the
 * game it is for, and how far it has got. Status: 0 not started, 1 downloading, 2 downloaded, 3 installed,
 * 4 cancelled, 5 failed, 6 waiting, 7 paused.
 */
public class DownloadTask {
    /**
     * Key that insertOrReplace matches to replace the stored row.
     */
    private Long id;
    /**
     * Lookup key: YPDownLoadManager finds the task by this exact URL.
     */
    private String url;
    private String path;
    private String icon;
    private String gameId;
    private String pfGameId;
    private String isGame;
    private String extra;
    private long createTime;
    /**
     * Bytes already in the file; after a pause or failure it is the file's length on disk.
     */
    private long offset;
    /**
     * Full size in bytes; when YPDownLoadManager passes -1 on a pause or failure, the stored value
     * is kept.
     */
    private long total;
    /**
     * Percent derived as offset * 100 / total, e.g. 512 of 2048 bytes gives 25; it stays 0 while
     * total is 0.
     */
    private int progress;
    /**
     * YPDownLoadManager writes only 1, 2, 5, 6 and 7 of the codes listed above.
     */
    private int status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getPfGameId() {
        return pfGameId;
    }

    public void setPfGameId(String pfGameId) {
        this.pfGameId = pfGameId;
    }

    public String getIsGame() {
        return isGame;
    }

    public void setIsGame(String isGame) {
        this.isGame = isGame;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
