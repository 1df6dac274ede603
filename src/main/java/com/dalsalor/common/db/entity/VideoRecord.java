package com.dalsalor.common.db.entity;

/**
 * How far a video was played (table VIDEO_RECORD); the records last while the main screen lives.
 */
public class VideoRecord {
    private Long id;
    private String url;
    /**
     * Where playback of url stopped, so the video can go on from there.
     */
    private long position;

    public VideoRecord() {
    }

    public VideoRecord(Long id, String url, long position) {
        this.id = id;
        this.url = url;
        this.position = position;
    }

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

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
