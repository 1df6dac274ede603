/*
 * Holds a game list response: a list of game entries and a single advertise entry that carries an
 * image. Each game has a short description, an id, a name, an icon, an ispay int, a show_bt string
 * and a device int.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class MoreGameResult {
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
        /**
         * A single object, not a list. It is null when absent.
         */
        private AdvertiseBean advertise;

        public List<DataBean> getData() {
            return data;
        }

        public AdvertiseBean getAdvertise() {
            return advertise;
        }

        public static class DataBean {
            private String shortdesc;

            public String getShortdesc() {
                return shortdesc;
            }
            private String classifygameid;
            private String gamename;
            private String gameicon;
            /**
             * ispay and device are ints, so absent keys read as 0 rather than null.
             */
            private int ispay;
            /**
             * show_bt is a string and may be null when absent.
             */
            private String show_bt;
            private int device;

            public String getClassifygameid() {
                return classifygameid;
            }

            public String getGamename() {
                return gamename;
            }

            public String getGameicon() {
                return gameicon;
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

        public static class AdvertiseBean {
            private String img;

            public String getImg() {
                return img;
            }
        }
    }
}
