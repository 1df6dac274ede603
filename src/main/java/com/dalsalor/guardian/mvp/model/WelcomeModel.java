/*
 * Gives the welcome screen a model that only hands the injected repository manager to BaseModel
 * and adds no methods of its own.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.mvp.contract.WelcomeContract;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import javax.inject.Inject;

/**
 * The first-run guide asks the server nothing.
 */
public class WelcomeModel extends BaseModel implements WelcomeContract.WelcomeModel {

    @Inject
    public WelcomeModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }
}
