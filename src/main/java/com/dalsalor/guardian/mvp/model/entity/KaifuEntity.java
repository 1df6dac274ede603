package com.dalsalor.guardian.mvp.model.entity;

public class KaifuEntity {
    private int type;
    private int line_type;

    public int getType() {
        return type;
    }

    public void setLine_type(int line_type) {
        this.line_type = line_type;
    }
}
