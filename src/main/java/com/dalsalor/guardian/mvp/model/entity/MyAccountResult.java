/*
 * Holds the user's bound game accounts. Each one names a platform with its id, name and icon, and
 * a game with its name and icon. It also carries the account string and a remark.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class MyAccountResult {
    private int code;
    private String msg;
    private Result data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Result getData() {
        return data;
    }

    public static class Result {
        private List<Account> data;

        public List<Account> getData() {
            return data;
        }

        public static class Account {
            /**
             * pfgameid and platformid are strings, so compare them with equals.
             */
            private String pfgameid;
            private String platformid;
            private String platformname;
            private String platformicon;
            private String gamename;
            private String gameicon;
            /**
             * The account is kept as the string it was given and is not checked here.
             */
            private String account;
            /**
             * May be null when absent, so guard it before use.
             */
            private String remark;

            public String getPfgameid() {
                return pfgameid;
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

            public String getGamename() {
                return gamename;
            }

            public String getGameicon() {
                return gameicon;
            }

            public String getAccount() {
                return account;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
