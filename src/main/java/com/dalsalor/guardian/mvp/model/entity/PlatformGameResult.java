/*
 * Holds a platform's game list. Each game has a short description, a game id, a name, an icon,
 * device and ispay ints and a show_bt string.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class PlatformGameResult {
    private int code;
    private String msg;
    private PlatformData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public PlatformData getData() {
        return data;
    }

    public static class PlatformData {
        private List<GameMessage> data;

        public List<GameMessage> getData() {
            return data;
        }

        public static class GameMessage {
            private String shortdesc;

            public String getShortdesc() {
                return shortdesc;
            }
            /**
             * The id here is gameid, where MoreGameResult uses classifygameid. The two classes are
             * not related by type.
             */
            private String gameid;
            private String gamename;
            private String gameicon;
            /**
             * device and ispay default to 0 when absent.
             */
            private int device;
            private int ispay;
            /**
             * show_bt is a string and may be null.
             */
            private String show_bt;

            public String getGameid() {
                return gameid;
            }

            public String getGamename() {
                return gamename;
            }

            public String getGameicon() {
                return gameicon;
            }

            public int getDevice() {
                return device;
            }

            public int getIspay() {
                return ispay;
            }

            public String getShow_bt() {
                return show_bt;
            }
        }
    }
}
