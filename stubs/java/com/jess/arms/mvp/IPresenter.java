/*
 * Stand-in for MVPArms (com.jess.arms), which no registry serves: what a host calls on its presenter.
 */
package com.jess.arms.mvp;

public interface IPresenter {

    void onDestroy();
}
