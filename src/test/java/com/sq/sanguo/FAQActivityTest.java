/*
 * Opens FAQActivity, checks the URL its WebView first loads, asks its WebViewClient to handle a
 * followed link, and presses its back button.
 */
package com.sq.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.sq.sanguo.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    @Test
    public void loadsTheStartPageRewritesFollowedLinksAndBackCloses() {
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.base_webview);
        assertEquals("http://mj.game.example/mj_site/faq/index.htm", shadowOf(web).getLastLoadedUrl());

        // Returning true means the client handles the link itself; it loads the jump page with
        // channel=uc instead of the link, and the value uc equals PlatformCenter.Channel.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://mj.game.example/"));
        assertEquals("http://mj.game.example/mj_site/jump.php?channel=uc", shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.backBtn).performClick();
        // The back button finishes the activity rather than navigating within the page.
        assertTrue(activity.isFinishing());
    }
}
