/*
 * Models a game search reply. DataBeanX wraps the list of GameInfo entries, so results are reached
 * as getData().getData().
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class SearchGameResult {
    private int code;
    private String msg;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * Holds only the list, with no paging counts beside it.
     */
    public static class DataBeanX {
        private List<GameInfo> data;

        public List<GameInfo> getData() {
            return data;
        }

        /**
         * One found game; ispay and device are ints that read 0 when unset, while show_bt is a
         * string, unlike the int flags beside it.
         */
        public static class GameInfo {
            private String gameid;
            private String gamename;
            private String gameicon;
            private String platformid;
            private String type;
            private String goodstype;
            private int ispay;
            private String show_bt;
            /**
             * device is an int here, as it is in RecentPayGame.Order.
             */
            private int device;

            public String getGameid() {
                return gameid;
            }

            public String getGamename() {
                return gamename;
            }

            public String getGameicon() {
                return gameicon;
            }

            public String getPlatformid() {
                return platformid;
            }

            public String getType() {
                return type;
            }

            public String getGoodstype() {
                return goodstype;
            }

            public int getIspay() {
                return ispay;
            }

            public String getShow_bt() {
                return show_bt;
            }

            public int getDevice() {
                return device;
            }
        }
    }
}
