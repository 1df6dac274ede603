/*
 * Holds one row with a time string, a server string and two int tags. Only line_type has a setter,
 * so a caller can change a row's line type after the row is filled.
 */
package com.dalsalor.guardian.mvp.model.entity;

public class KaifuEntity {
    private int type;
    private int line_type;
    private String time;
    private String server;

    public int getLine_type() {
        return line_type;
    }

    public String getTime() {
        return time;
    }

    public String getServer() {
        return server;
    }

    public int getType() {
        return type;
    }

    public void setLine_type(int line_type) {
        this.line_type = line_type;
    }
}
