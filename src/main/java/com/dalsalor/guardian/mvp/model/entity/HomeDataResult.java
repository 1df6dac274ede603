/*
 * Holds the home feed response: a list of sections, each with a flat list and a list of lists of
 * entries. Each entry names a plate key, a name, a game id, a game name and an icon. toString
 * turns the whole object back into JSON through Gson, so printing it shows every nested field.
 */
package com.dalsalor.guardian.mvp.model.entity;

import com.google.gson.Gson;

import java.util.List;

public class HomeDataResult {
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

    @Override
    public String toString() {
        // Builds a new Gson on every call, and under Gson's default settings fields that are null
        // are left out of the output.
        return new Gson().toJson(this);
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * Each inner list is its own group of entries. Either list here may be null when absent.
         */
        private List<List<ListBean>> list2;

        public List<ListBean> getList() {
            return list;
        }

        public List<List<ListBean>> getList2() {
            return list2;
        }

        public static class ListBean {
            private String platekey;
            /** The section's name, and the game. */
            private String name;
            private String classifygameid;
            private String gamename;
            private String gameicon;

            public String getPlatekey() {
                return platekey;
            }

            public String getName() {
                return name;
            }

            public String getClassifygameid() {
                return classifygameid;
            }

            public String getGamename() {
                return gamename;
            }

            public String getGameicon() {
                return gameicon;
            }
        }
    }
}
