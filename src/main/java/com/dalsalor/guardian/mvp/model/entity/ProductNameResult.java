/*
 * Holds one product's detail: the game name, icon, type, os, status, platform, download URL, first
 * and refill discounts, goods name and description, and a list of images. The data also carries a
 * download listener. The listener is transient, so Gson skips it when toString turns the bean into
 * JSON. Every other field is a string or a list of strings.
 */
package com.dalsalor.guardian.mvp.model.entity;

import com.dalsalor.common.download.IDownloadListener;

import com.google.gson.Gson;

import java.util.List;

public class ProductNameResult {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String gamename;
        private String icon;
        private String type;
        private String os;
        private String status;
        private String platform;
        /**
         * May be null when absent, so check it before use.
         */
        private String downloadurl;
        /**
         * first_discount and refill_discount are separate strings and must be parsed before any
         * arithmetic.
         */
        private String first_discount;
        private String refill_discount;
        private String goodsname;
        private String goodsdesc;
        /**
         * Null, not empty, when absent.
         */
        private List<String> imglist;
        /** The download listener of the product's page; transient, so the JSON kept with a task leaves it out. */
        public transient IDownloadListener listener;

        public String getId() {
            return id;
        }

        public String getGamename() {
            return gamename;
        }

        public String getIcon() {
            return icon;
        }

        public String getType() {
            return type;
        }

        public String getOs() {
            return os;
        }

        public String getStatus() {
            return status;
        }

        public String getPlatform() {
            return platform;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public String getFirst_discount() {
            return first_discount;
        }

        public String getRefill_discount() {
            return refill_discount;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public String getGoodsdesc() {
            return goodsdesc;
        }

        public List<String> getImglist() {
            return imglist;
        }

        @Override
        public String toString() {
            // Builds a new Gson on each call. Transient and null fields are left out, so the
            // listener never shows up in the output.
            return new Gson().toJson(this);
        }
    }
}
