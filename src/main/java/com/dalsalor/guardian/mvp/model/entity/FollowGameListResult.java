/*
 * Carries code, msg and a Result wrapping a game list, each entry a GameMessage of classifygameid,
 * gamename and gameicon.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class FollowGameListResult {
    private int code;
    private String msg;
    private Result data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Result getData() {
        return data;
    }

    public static class Result {
        /**
         * The list is nested one level, so it is read as getData().getData(). Result has no
         * last_page or total beside it.
         */
        private List<GameMessage> data;

        public List<GameMessage> getData() {
            return data;
        }

        public static class GameMessage {
            private String classifygameid;
            private String gamename;
            private String gameicon;

            public String getClassifygameid() {
                return classifygameid;
            }

            public String getGamename() {
                return gamename;
            }

            public String getGameicon() {
                return gameicon;
            }
        }
    }
}
