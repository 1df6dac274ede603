/*
 * Implements CommitRebateContract's model with no requests of its own; it only passes the injected
 * repository manager up to BaseModel.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.mvp.contract.CommitRebateContract;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import javax.inject.Inject;

public class CommitRebateModel extends BaseModel implements CommitRebateContract.CommitRebateModel {

    @Inject
    public CommitRebateModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }
}
