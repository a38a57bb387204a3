/*
 * Checks that UserPrefs round-trips a user and forgets it. saveUser stores a fully filled
 * UserInfo. One test reads each field back along with the login and new-member flags; the other
 * also stores rank info, calls clearAll and expects the defaults.
 */
package com.zenneto.yogamala.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenneto.yogamala.bean.RankInfo;
import com.zenneto.yogamala.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The nickname and sign include spaces and non-ASCII text, so the round trip covers both.
     */
    private void saveUser() {
        UserInfo user = new UserInfo();
        user.setToken("token-1");
        user.setNickname("小明 Li");
        user.setSign("每天 练习");
        user.setSex(1);
        user.setMobile("13800000000");
        user.setStudy_time(30);
        user.setNew_member(0);
        UserPrefs.saveUserInfo(context, user);
    }

    @Test
    public void savedUserReadsBack() {
        saveUser();

        UserInfo read = UserPrefs.getUserInfo(context);
        assertEquals("token-1", read.getToken());
        assertEquals("小明 Li", read.getNickname());
        assertEquals("每天 练习", read.getSign());
        assertEquals(1, read.getSex());
        assertEquals("13800000000", read.getMobile());
        assertEquals(30, read.getStudy_time());
        // After this save isLoggedIn is true and isNewMember is false, matching new_member 0.
        assertTrue(UserPrefs.isLoggedIn(context));
        assertFalse(UserPrefs.isNewMember(context));
    }

    @Test
    public void clearAllForgetsUserAndRank() {
        saveUser();
        RankInfo rank = new RankInfo();
        rank.setTotal_time(600);
        UserPrefs.saveRankInfo(context, rank);

        UserPrefs.clearAll(context);

        UserInfo read = UserPrefs.getUserInfo(context);
        assertFalse(UserPrefs.isLoggedIn(context));
        // After clearAll the getters return defaults rather than the saved values: empty strings,
        // sex -1, isNewMember true and total time 0.
        assertEquals("", read.getToken());
        assertEquals("", read.getNickname());
        assertEquals(-1, read.getSex());
        assertTrue(UserPrefs.isNewMember(context));
        assertEquals(0, UserPrefs.getRankInfo(context).getTotal_time());
    }
}
