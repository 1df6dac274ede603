package com.dalsalor.common.db.manager;

import com.dalsalor.common.db.DbCore;
import com.dalsalor.common.db.entity.SearchRecord;

/**
 * The forum searches kept on the phone (table SEARCH_RECORD).
 */
public class SearchRecordManager extends BaseManager<SearchRecord, Long> {

    public SearchRecordManager() {
        // Needs DbCore's session to be set up before this constructor runs.
        super(DbCore.getSession().getSearchRecordDao());
    }
}
