/*
 * Carries code, msg and one GameMessage describing a game: ids, name, icon, type, size, version,
 * descriptions, images, tags, flags, discount and rebate values, and counts. Only GameMessage is
 * Serializable. It can be passed where a Serializable is required, such as an Intent extra, but
 * the whole response cannot.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public class GameDetailResult {
    private int code;
    private String msg;
    private GameMessage data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public GameMessage getData() {
        return data;
    }

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
     * removing a field changes it, and stored copies of the old shape then fail to deserialize.
     */
    public static class GameMessage implements Serializable {
        private String gameid;
        private String name;
        private String gameicon;
        private String type;
        private String size;
        private String version;
        private String shortdesc;
        private String desc;
        /**
         * imglist is one String while taglist is a List<String>. Serializing works only if the
         * list object that was filled in is itself Serializable.
         */
        private String imglist;
        private List<String> taglist;
        /**
         * device, ispay, show_discount and returnscore are ints that default to 0, while discount,
         * firstrebate and the counts are Strings that default to null.
         */
        private int device;
        private int ispay;
        private int show_discount;
        private String discount;
        private String firstrebate;
        private int returnscore;
        private String activity;
        private String comment_count;
        private String gamestrategy_count;
        private String gamefollow;

        public String getGameid() {
            return gameid;
        }

        public String getName() {
            return name;
        }

        public String getGameicon() {
            return gameicon;
        }

        public String getType() {
            return type;
        }

        public String getSize() {
            return size;
        }

        public String getVersion() {
            return version;
        }

        public String getShortdesc() {
            return shortdesc;
        }

        public String getDesc() {
            return desc;
        }

        public String getImglist() {
            return imglist;
        }

        public List<String> getTaglist() {
            return taglist;
        }

        public int getDevice() {
            return device;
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

        public int getReturnscore() {
            return returnscore;
        }

        public String getActivity() {
            return activity;
        }

        public String getComment_count() {
            return comment_count;
        }

        public String getGamestrategy_count() {
            return gamestrategy_count;
        }

        public String getGamefollow() {
            return gamefollow;
        }
    }
}
