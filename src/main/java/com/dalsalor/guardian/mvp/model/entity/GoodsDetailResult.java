/*
 * Holds a response made of an int code, a message and a wrapper around a list of goods. Each good
 * has an id, a name, money, stock, a server and exchange figures. None of the fields has a setter,
 * so they can only be filled by reflection. A key missing from the source leaves the int fields at
 * 0 and every other field null.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class GoodsDetailResult {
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
        /**
         * Null, not empty, when nothing filled it, so check it before iterating.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            private String goodsname;
            /**
             * money and stock are strings, so parse them before doing any arithmetic.
             */
            private String money;
            private String stock;
            private String server;
            /**
             * exchange_money is an int while money is a string, so an absent exchange_money reads
             * as 0 rather than null.
             */
            private int exchange_money;
            private int exchange_ratio;
            private String exchange_unit;

            public String getId() {
                return id;
            }

            public String getGoodsname() {
                return goodsname;
            }

            public String getMoney() {
                return money;
            }

            public String getStock() {
                return stock;
            }

            public String getServer() {
                return server;
            }

            public int getExchange_money() {
                return exchange_money;
            }

            public int getExchange_ratio() {
                return exchange_ratio;
            }

            public String getExchange_unit() {
                return exchange_unit;
            }
        }
    }
}
