/*
 * Tests CommonUtils' settings for the shipped site 145 and its app config store under Robolectric.
 * The first test reads the site's fixed values and round-trips values through putAppConfig and the
 * typed getters. The second checks that checkUserLogin answers from the stored loginToken.
 */
package com.elledor.webtv.commonlib.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elledor.webtv.commonlib.service.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void siteSettingsComeFromTheShippedFileAndAppConfigFromPutAppConfig() {
        CommonUtils utils = CommonUtils.getInstance();
        assertEquals(145, utils.getSiteId());
        assertEquals("145", utils.getPtgAdId());
        assertArrayEquals(new String[]{"gdt_native", "tt_draw"}, utils.getPtgHomeId());
        assertEquals("lc-appid-145", utils.getLeanCloudAppid());
        assertEquals("http://testapi.example/App_Config/", utils.getAppConfigUrl());
        utils.setLuckDrawUrl("http://testapi.example/draw2/");
        assertEquals("http://testapi.example/draw2/", utils.getLuckDrawUrl());

        // Each value put with putAppConfig is read back through the matching typed getter.
        utils.putAppConfig("bannerNum", 5);
        assertEquals(5, utils.getBannerNum());
        utils.putAppConfig("globalStyle", true);
        assertTrue(utils.isGlobalStyle());
        utils.putAppConfig("linkUrlShare", 1);
        assertEquals(1, utils.getLinkUrlShare());
        utils.putAppConfig("nickName", null);
        // A null value reads back as the string "null", not as null.
        assertEquals("null", utils.getNickName());
        // A key that was never set reads as null.
        assertNull(utils.getShortVideoState());
        utils.putAppConfig("hasHistory", "yes");
        // A string that is not a boolean reads as false.
        assertFalse(utils.hasHistory());
    }

    @Test
    public void checkUserLoginAnswersFromTheLoginToken() {
        final List<Boolean> answers = new ArrayList<>();
        UserService.LoginCallBack callBack = new UserService.LoginCallBack() {
            @Override
            public void onResult(boolean isLogin) {
                answers.add(isLogin);
            }
        };
        CommonUtils utils = CommonUtils.getInstance();
        // An empty token counts as logged out and a non-empty one as logged in; answers are
        // collected in call order.
        utils.putAppConfig("loginToken", "");
        utils.checkUserLogin(callBack);
        utils.putAppConfig("loginToken", "token-1");
        utils.checkUserLogin(callBack);
        assertEquals(List.of(false, true), answers);
    }
}
