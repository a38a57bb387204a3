/*
 * Deletes cached rows from the local LitePal database. clearAll runs four clearing steps in order.
 * Three of them delete at most the first row matched by each type or type-and-category query, and
 * the last empties the PlayInfo table entirely.
 */
package com.zenneto.yogamala.other;

import com.zenneto.yogamala.bean.LifeInfo;
import com.zenneto.yogamala.bean.PlayInfo;
import com.zenneto.yogamala.bean.RecommondVideo;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DatabaseCleaner {
    public void clearAll(){
        clearRecommendType();
        clearRecommendCategories();
        clearLifeInfo();
        clearPlayInfo();
    }

    public void clearRecommendType(){
        // Only the first row with type 1 is deleted and any further matches stay; an empty result
        // skips the delete.
        List<RecommondVideo> list1 = DataSupport.where("type = ?", "1").find(RecommondVideo.class);
        if (list1.size() != 0)
            DataSupport.delete(RecommondVideo.class, list1.get(0).getId());
    }

    public void clearRecommendCategories(){
        // Categories 1, 2 and 3 under type 2 are each handled alone, so this removes at most three
        // rows in all.
        List<RecommondVideo> list1 = DataSupport.where("type = ? and category = ?", "2", "1").find(RecommondVideo.class);
        if (list1.size() != 0)
            DataSupport.delete(RecommondVideo.class, list1.get(0).getId());
        List<RecommondVideo> list2 = DataSupport.where("type = ? and category = ?", "2", "2").find(RecommondVideo.class);
        if (list2.size() != 0)
            DataSupport.delete(RecommondVideo.class, list2.get(0).getId());
        List<RecommondVideo> list3 = DataSupport.where("type = ? and category = ?", "2", "3").find(RecommondVideo.class);
        if (list3.size() != 0)
            DataSupport.delete(RecommondVideo.class, list3.get(0).getId());
    }

    public void clearLifeInfo(){
        // Types 1 to 4 follow the same rule, with at most one deletion per type.
        List<LifeInfo> lifeInfoList = DataSupport.where("type = ?", "1").find(LifeInfo.class);
        if (lifeInfoList.size() != 0)
            DataSupport.delete(LifeInfo.class, lifeInfoList.get(0).getId());
        List<LifeInfo> lifeInfoList2 = DataSupport.where("type = ?", "2").find(LifeInfo.class);
        if (lifeInfoList2.size() != 0)
            DataSupport.delete(LifeInfo.class, lifeInfoList2.get(0).getId());
        List<LifeInfo> lifeInfoList3 = DataSupport.where("type = ?", "3").find(LifeInfo.class);
        if (lifeInfoList3.size() != 0)
            DataSupport.delete(LifeInfo.class, lifeInfoList3.get(0).getId());
        List<LifeInfo> lifeInfoList4 = DataSupport.where("type = ?", "4").find(LifeInfo.class);
        if (lifeInfoList4.size() != 0)
            DataSupport.delete(LifeInfo.class, lifeInfoList4.get(0).getId());
    }

    private void clearPlayInfo(){
        // Unlike the other steps, this removes every PlayInfo row whatever its fields. It is
        // private, so clearAll is the only way to reach it.
        DataSupport.deleteAll(PlayInfo.class);
    }
}
