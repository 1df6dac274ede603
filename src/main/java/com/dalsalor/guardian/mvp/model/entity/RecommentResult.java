/*
 * Models a reply holding recommended games. The outer data object wraps a second field also named
 * data, so the list is reached as getData().getData(). Each Game carries display text, a tag list,
 * pricing text and two int flags.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class RecommentResult {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * Wrapper whose only member is the game list; the doubled data name follows the nesting of the
     * reply.
     */
    public static class Data {
        private List<Game> data;

        public List<Game> getData() {
            return data;
        }

        public static class Game {
            private String gameid;
            private String gamename;
            private String gameicon;
            private String pictures;
            private String platformid;
            private String type;
            private String goodstype;
            private String shortdesc;
            /**
             * taglist holds plain strings, one per tag.
             */
            private List<String> taglist;
            /**
             * ispay and show_discount are ints, so a missing value reads as 0; discount,
             * firstrebate and money stay strings and need parsing before arithmetic.
             */
            private int ispay;
            private int show_discount;
            private String discount;
            private String firstrebate;
            private String money;

            public String getGameid() {
                return gameid;
            }

            public String getGamename() {
                return gamename;
            }

            public String getGameicon() {
                return gameicon;
            }

            public String getPictures() {
                return pictures;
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

            public String getShortdesc() {
                return shortdesc;
            }

            public List<String> getTaglist() {
                return taglist;
            }

            public int getIspay() {
                return ispay;
            }

            public int getShow_discount() {
                return show_discount;
            }

            public String getDiscount() {
                return discount;
            }

            public String getFirstrebate() {
                return firstrebate;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
