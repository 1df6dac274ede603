package com.dalsalor.common.monitor;

/**
 * An app event for {@link ReportManager}: what happened, and on which page it started.
 */
public class ReportEvent {
    private String event;
    private String action;
    private String from;
    private String tag;

    /** Sets the event, its action and the id of the page it came from; returns this event. */
    public ReportEvent setHasFrom(String event, String action, String from) {
        this.event = event;
        this.action = action;
        this.from = from;
        // Cleared so that a reused event does not keep the tag of an earlier setHasFromByTag.
        this.tag = null;
        return this;
    }

    /** As setHasFrom, with a tag that tells the item acted on (a list position, a game's name). */
    public ReportEvent setHasFromByTag(String event, String action, String from, String tag) {
        setHasFrom(event, action, from);
        this.tag = tag;
        return this;
    }

    /** Sets the event and its action, with no source page; returns this event. */
    public ReportEvent set(String event, String action) {
        return setHasFrom(event, action, null);
    }

    @Override
    public String toString() {
        // Query-string form such as event=open&action=click&from=null. A missing from prints as
        // null, and tag is left out when unset.
        return "event=" + event + "&action=" + action + "&from=" + from + (tag == null ? "" : "&tag=" + tag);
    }
}
