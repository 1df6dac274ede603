/*
 * Models a VIP reply. It holds a total level count and, under result, the levels of this page plus
 * a list of platforms. Each platform has ids, names, an icon and a discount string.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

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

    /** count: how many VIP levels the game has in all; result: this page of levels, and the platforms. */
    public static class DataBeanX {
        private int count;
        /**
         * count is the overall total and not the size of result.getVip(). For example, a count of
         * 12 with a page of 5 levels leaves 7 levels not yet received.
         */
        private Result result;

        public int getCount() {
            return count;
        }

        public Result getResult() {
            return result;
        }

        public static class Result {
            private List<Level> vip;
            private List<Platform> platform;

            public List<Level> getVip() {
                return vip;
            }

            public List<Platform> getPlatform() {
                return platform;
            }

            /** A VIP level and what it costs to reach at the original price. */
            public static class Level {
                private String name;
                /**
                 * money is an int, so a cost holds whole units only.
                 */
                private int money;

                public String getName() {
                    return name;
                }

                public int getMoney() {
                    return money;
                }
            }

            /**
             * A platform entry; id and pfgameid are ints, while discount is a string that has to
             * be parsed before it can be used in a price.
             */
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
