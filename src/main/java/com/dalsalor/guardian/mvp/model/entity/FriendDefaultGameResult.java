/*
 * Carries code, msg and one DefaultGame of String gameid, gamename and gameicon.
 */
package com.dalsalor.guardian.mvp.model.entity;

public class FriendDefaultGameResult {
    private int code;
    private String msg;
    private DefaultGame data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DefaultGame getData() {
        return data;
    }

    /**
     * data is one object rather than a list, so when it is unset getData() returns null, and
     * callers check that before reading its fields.
     */
    public static class DefaultGame {
        private String gameid;
        private String gamename;
        private String gameicon;

        public String getGameid() {
            return gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }
    }
}
