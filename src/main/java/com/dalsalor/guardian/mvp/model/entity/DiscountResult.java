/*
 * Carries code, msg and a list of per-game Discount rows: game id and name, platform id, and two
 * discount values, all as Strings.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class DiscountResult {
    private int code;
    private String msg;
    private List<Discount> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Discount> getData() {
        return data;
    }

    public static class Discount {
        private String gameid;
        private String gamename;
        private String platformid;
        /**
         * Both discount values are Strings, so a caller parses them before using them as numbers.
         * A missing one is null, not 0.
         */
        private String frist_discount;
        private String refill_discount;

        public String getGameid() {
            return gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getPlatformid() {
            return platformid;
        }

        public String getFrist_discount() {
            return frist_discount;
        }

        public String getRefill_discount() {
            return refill_discount;
        }
    }
}
