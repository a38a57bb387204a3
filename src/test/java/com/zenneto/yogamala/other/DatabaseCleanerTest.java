/*
 * Checks DatabaseCleaner.clearAll against a seeded LitePal database. Four cached recommendation
 * rows, three life rows and two play records are saved, clearAll runs once, and queries by type
 * count what survives.
 */
package com.zenneto.yogamala.other;

import static org.junit.Assert.assertEquals;

import com.zenneto.yogamala.bean.LifeInfo;
import com.zenneto.yogamala.bean.PlayInfo;
import com.zenneto.yogamala.bean.RecommondVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseCleanerTest {

    @Test
    public void clearAllDropsTheOldestCachedRowPerKindAndEveryPlayRecord() {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        // Saves two type-1 rows with no category and two type-2 rows with categories "1" and "4";
        // ids follow save order.
        for (String[] typeAndCategory : new String[][] {{"1", null}, {"1", null}, {"2", "1"}, {"2", "4"}}) {
            RecommondVideo video = new RecommondVideo();
            video.setType(typeAndCategory[0]);
            video.setCategory(typeAndCategory[1]);
            video.save();
        }
        for (String type : new String[] {"1", "1", "3"}) {
            LifeInfo life = new LifeInfo();
            life.setType(type);
            life.save();
        }
        new PlayInfo().save();
        new PlayInfo().save();

        new DatabaseCleaner().clearAll();

        // The surviving type-1 row has id 2, the later of the two, so the earlier one was dropped.
        // Of the two type-2 rows, one stays.
        assertEquals(2, DataSupport.where("type = ?", "1").find(RecommondVideo.class).get(0).getId());
        assertEquals(1, DataSupport.where("type = ?", "2").find(RecommondVideo.class).size());
        // Of the life rows, one of the two type-1 rows stays and the single type-3 row is gone, so
        // a lone row of a type is removed too. Every play record is deleted.
        assertEquals(1, DataSupport.where("type = ?", "1").find(LifeInfo.class).size());
        assertEquals(0, DataSupport.where("type = ?", "3").find(LifeInfo.class).size());
        assertEquals(0, DataSupport.findAll(PlayInfo.class).size());
    }
}
