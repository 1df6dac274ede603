package com.dalsalor.guardian.mvp.model.entity;

public class FriendsItem {
    private int userType;
    private String userId;
    /**
     * resultList holds one DataBean, not a list.
     */
    private FriendsResult.DataBeanX.DataBean resultList;

    /**
     * All three values are set once here, and the class has no setters.
     */
    public FriendsItem(int userType, String userId, FriendsResult.DataBeanX.DataBean resultList) {
        this.userType = userType;
        this.userId = userId;
        this.resultList = resultList;
    }

    /** 1 when a player was signed in as the row was made, 0 for a guest. */
    public int getUserType() {
        return userType;
    }

    public String getUserId() {
        return userId;
    }

    public FriendsResult.DataBeanX.DataBean getResultList() {
        return resultList;
    }
}
