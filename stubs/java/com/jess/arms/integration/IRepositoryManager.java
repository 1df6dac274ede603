/*
 * Stand-in for MVPArms (com.jess.arms), which no registry serves: hands out the Retrofit services.
 */
package com.jess.arms.integration;

public interface IRepositoryManager {

    <T> T obtainRetrofitService(Class<T> service);
}
