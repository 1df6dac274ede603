/*
 * Carries one page int, which has no setter or constructor.
 */
package com.dalsalor.guardian.mvp.model.entity;

public class UpdateEvent {
    private int page;

    public int getPage() {
        return page;
    }
}
