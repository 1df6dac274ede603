/*
 * Stand-in for MVPArms (com.jess.arms), which no registry serves: the view side of the MVP contracts.
 */
package com.jess.arms.mvp;

import android.content.Intent;

public interface IView {

    default void showLoading() {
    }

    default void hideLoading() {
    }

    void showMessage(String message);

    void launchActivity(Intent intent);

    void killMyself();
}
