/*
 * Holds the user's gifts. Each gift has a game name and icon, a gift name, an end time and a code,
 * all as strings.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class MyGiftResult {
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

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String gamename;
            private String gameicon;
            private String name;
            /**
             * end_time is a string and is not parsed or compared here.
             */
            private String end_time;
            /**
             * This is the gift's own string code. It is separate from the response's int code two
             * levels up.
             */
            private String code;

            public String getGamename() {
                return gamename;
            }

            public String getGameicon() {
                return gameicon;
            }

            public String getName() {
                return name;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getCode() {
                return code;
            }
        }
    }
}
