/*
 * Models hot search records in two lists that share one entry shape, since DownloadBean only
 * extends ChargelistBean. Each entry holds four string fields.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class SearchHotRecordResult {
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
        /**
         * Each list has its own getter, and neither is built from the other.
         */
        private List<ChargelistBean> chargelist;
        private List<DownloadBean> download;

        public List<ChargelistBean> getChargelist() {
            return chargelist;
        }

        public List<DownloadBean> getDownload() {
            return download;
        }

        /**
         * Unlike the entry of the same name in SearchGameRecordResult, this one has no type,
         * goodstype or goodsid, so the two classes cannot stand in for each other.
         */
        public static class ChargelistBean {
            private String pfgamename;
            private String classifygameid;
            private String gameicon;
            private String platformid;

            public String getPfgamename() {
                return pfgamename;
            }

            public String getClassifygameid() {
                return classifygameid;
            }

            public String getGameicon() {
                return gameicon;
            }

            public String getPlatformid() {
                return platformid;
            }
        }

        /** The same fields as ChargelistBean. */
        public static class DownloadBean extends ChargelistBean {
        }
    }
}
