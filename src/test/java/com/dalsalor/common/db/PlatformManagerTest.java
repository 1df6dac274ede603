/*
 * Checks that platforms written through one PlatformManager are read back by another, by count and
 * by id lookup, and that a missing id gives null.
 */
package com.dalsalor.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalsalor.common.db.dao.PlatformDao;
import com.dalsalor.common.db.entity.Platform;
import com.dalsalor.common.db.manager.PlatformManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlatformManagerTest {

    @Test
    public void insertedPlatformsAreFoundById() {
        PlatformManager platformManager = new PlatformManager();
        // Clearing the table first makes the count of 2 below exact, whatever earlier runs left
        // behind.
        platformManager.deleteAll();
        platformManager.insertList(Arrays.asList(new Platform("7", "Seven"), new Platform("9", "Nine")));

        // a fresh manager reads the same table
        PlatformManager reader = new PlatformManager();
        assertEquals(2, reader.loadAll().size());
        Platform platform = reader.getQueryBuilder()
                .where(PlatformDao.Properties.Id.eq("9")).build().unique();
        assertEquals("9", platform.getId());
        assertEquals("Nine", platform.getName());
        // unique() returns null when no row matches, as here for the id "8".
        assertNull(reader.getQueryBuilder()
                .where(PlatformDao.Properties.Id.eq("8")).build().unique());
    }
}
