package com.dalsalor.guardian.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

/**
 * The first-run guide; it asks the server nothing.
 */
public interface WelcomeContract {

    /**
     * Empty: the screen uses only what IView and IModel declare.
     */
    interface WelcomeView extends IView {
    }

    interface WelcomeModel extends IModel {
    }
}
