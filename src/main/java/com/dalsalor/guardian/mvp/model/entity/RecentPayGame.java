/*
 * Models a reply whose data is a list of orders. Each Order gathers the game, platform, account,
 * goods, discount and exchange fields of one purchase. Apart from code and msg on the outer
 * object, all values live in the Order entries.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class RecentPayGame {
    private int code;
    private String msg;
    private List<Order> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Order> getData() {
        return data;
    }

    /**
     * One order entry; nearly every value is a string, and only device, exchange_money and
     * exchange_ratio are ints, which read 0 when never set.
     */
    public static class Order {
        /**
         * money is the only public field and has no getter, so callers read it directly as
         * order.money rather than through a method.
         */
        public String money;
        private String gameid;
        private String pfgamename;
        private String platformid;
        private String platformname;
        private String platformicon;
        private String gameicon;
        private String type;
        private int device;
        private String h5_url;
        private String account;
        private String input_account;
        private String password;
        private String rolename;
        private String server;
        private String qq;
        private String user_remark;
        private String channel;
        private String channelname;
        /**
         * frist_discount and refill_discount are strings, so any price arithmetic with them has to
         * parse them first.
         */
        private String frist_discount;
        private String refill_discount;
        private String goodstype;
        private String goodsid;
        private String goodsname;
        private String goodsmoney;
        /**
         * stock is text, not a count, so it must be parsed before it is compared with a quantity.
         */
        private String stock;
        /**
         * exchange_money and exchange_ratio are whole numbers, and exchange_unit carries the unit
         * label beside them as text.
         */
        private int exchange_money;
        private int exchange_ratio;
        private String exchange_unit;

        public String getGameid() {
            return gameid;
        }

        public String getPfgamename() {
            return pfgamename;
        }

        public String getPlatformid() {
            return platformid;
        }

        public String getPlatformname() {
            return platformname;
        }

        public String getPlatformicon() {
            return platformicon;
        }

        public String getGameicon() {
            return gameicon;
        }

        public String getType() {
            return type;
        }

        public int getDevice() {
            return device;
        }

        public String getH5_url() {
            return h5_url;
        }

        public String getAccount() {
            return account;
        }

        public String getInput_account() {
            return input_account;
        }

        public String getPassword() {
            return password;
        }

        public String getRolename() {
            return rolename;
        }

        public String getServer() {
            return server;
        }

        public String getQq() {
            return qq;
        }

        public String getUser_remark() {
            return user_remark;
        }

        public String getChannel() {
            return channel;
        }

        public String getChannelname() {
            return channelname;
        }

        public String getFrist_discount() {
            return frist_discount;
        }

        public String getRefill_discount() {
            return refill_discount;
        }

        public String getGoodstype() {
            return goodstype;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public String getGoodsmoney() {
            return goodsmoney;
        }

        public String getStock() {
            return stock;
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
