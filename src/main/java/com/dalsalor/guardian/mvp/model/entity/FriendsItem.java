package com.dalsalor.guardian.mvp.model.entity;

public class FriendsItem {
    private int userType;
    private String userId;
    private FriendsResult.DataBeanX.DataBean resultList;

    public FriendsItem(int userType, String userId, FriendsResult.DataBeanX.DataBean resultList) {
        this.userType = userType;
        this.userId = userId;
        this.resultList = resultList;
    }

    public FriendsResult.DataBeanX.DataBean getResultList() {
        return resultList;
    }
}
