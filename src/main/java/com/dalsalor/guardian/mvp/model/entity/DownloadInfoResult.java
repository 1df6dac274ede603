/*
 * Carries code, msg and a list of DownloadInfo rows, each with ids, a game name, a download_url, a
 * rebate, a platform id and an int status.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class DownloadInfoResult {
    private int code;
    private String msg;
    private List<DownloadInfo> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DownloadInfo> getData() {
        return data;
    }

    public static class DownloadInfo {
        private String gaid;
        private String pfgameid;
        private String pfgamename;
        private String download_url;
        private String rebate;
        /**
         * status is the only int field and defaults to 0; the rest are Strings that default to
         * null.
         */
        private int status;
        private String platformid;

        public String getPlatformid() {
            return platformid;
        }

        public String getGaid() {
            return gaid;
        }

        public String getPfgameid() {
            return pfgameid;
        }

        public String getPfgamename() {
            return pfgamename;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getRebate() {
            return rebate;
        }

        public int getStatus() {
            return status;
        }
    }
}
