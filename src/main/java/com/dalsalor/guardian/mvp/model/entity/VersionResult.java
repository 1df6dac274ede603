package com.dalsalor.guardian.mvp.model.entity;

/**
 * The app's start-up settings for its channel (index/index/init): the newest version of the app, and
 * whether recharge is on ("1"), off ("2") or discount only ("3").
 */
public class VersionResult {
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

    /**
     * version_code is an int, for comparing with the installed build. rechargeStatus is a string,
     * so compare it with "1", "2" or "3" and not with ints.
     */
    public static class DataBean {
        private int version_code;
        private String version_name;
        private String content;
        private String url;
        private String rechargeStatus;

        public int getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getRechargeStatus() {
            return rechargeStatus;
        }
    }
}
