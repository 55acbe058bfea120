/*
 * Checks that RulePopup, built on a Robolectric activity, loads the rules page into a WebView
 * inside its web layout. It also checks that the popup shows with an animation and hides again
 * when the view returned by O is clicked.
 */
package com.elledor.webtv.module_broke.utils.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.elledor.webtv.module_broke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulePopupTest {

    @Test
    public void rulesPageLoadsInWebLayoutAndThePopupShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RulePopup popup = new RulePopup(activity);

        LinearLayout webLayout = (LinearLayout) popup.w(R.id.web_layout);
        // The WebView is expected to be the layout's first child.
        WebView webView = (WebView) webLayout.getChildAt(0);
        assertEquals("http://testapi.example/agreeIndex.html", shadowOf(webView).getLastLoadedUrl());

        popup.showPopupWindow();
        assertTrue(popup.isShowing());
        assertNotNull(popup.w(R.id.popup_anima).getAnimation());
        // Clicking this view is expected to dismiss the popup.
        popup.O().performClick();
        assertFalse(popup.isShowing());
    }
}
