/*
 * Carries code, msg and a list of gifts, each a DataBean with id, name, content, method, end_time,
 * number, two int flags and a list of platform icons.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class GiftResult {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String content;
        private String method;
        /**
         * end_time and number are Strings and stay as text until a caller parses them.
         */
        private String end_time;
        private String number;
        /**
         * status and allplatform are ints that default to 0. platform is a list of PlatformBean,
         * each carrying only an icon String.
         */
        private int status;
        private int allplatform;
        private List<PlatformBean> platform;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getMethod() {
            return method;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getNumber() {
            return number;
        }

        public int getStatus() {
            return status;
        }

        public int getAllplatform() {
            return allplatform;
        }

        public List<PlatformBean> getPlatform() {
            return platform;
        }

        public static class PlatformBean {
            private String icon;

            public String getIcon() {
                return icon;
            }
        }
    }
}
