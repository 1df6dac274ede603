package com.dalsalor.guardian.mvp.model.entity;

public class VipResult {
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
        public static class Result {
            public static class Platform {
                private int id;
                private String name;
                private int pfgameid;
                private String pfgamename;
                private String icon;
                private String discount;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public int getPfgameid() {
                    return pfgameid;
                }

                public String getPfgamename() {
                    return pfgamename;
                }

                public String getIcon() {
                    return icon;
                }

                public String getDiscount() {
                    return discount;
                }
            }
        }
    }
}
