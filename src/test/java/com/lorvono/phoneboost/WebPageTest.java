/*
 * Tests the in-app web page. Helper.openWebUrl starts WebViewActivity with a title and a URL. The
 * page shows the title and a wait circle and loads the URL, hides the circle and tips once its
 * WebViewClient reports the page finished, and hands each further link to an outside ACTION_VIEW
 * intent. A missing URL makes the activity finish during setup, and an empty URL makes openWebUrl
 * start nothing.
 */
package com.lorvono.phoneboost;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvono.phoneboost.activity.WebViewActivity;
import com.lorvono.phoneboost.utils.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void pageShowsTitleAndWaitCircleUntilLoadedAndLinksOpenOutside() {
        Application app = (Application) AppHost.context();
        Helper.openWebUrl(app, "Privacy", "https://example.com/privacy");
        Intent page = shadowOf(app).getNextStartedActivity();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();

        assertEquals("Privacy", AppHost.text(activity, R.id.txtTitle));
        assertTrue(AppHost.shown(activity, R.id.circleWait));
        WebView web = activity.findViewById(R.id.webBrowser);
        // Robolectric only records the URL given to loadUrl, so no page really loads.
        assertEquals("https://example.com/privacy", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // No page finishes on its own here, so the client's callback is called by hand.
        client.onPageFinished(web, "https://example.com/privacy");
        assertFalse(AppHost.shown(activity, R.id.circleWait));
        assertFalse(AppHost.shown(activity, R.id.txtTips));

        // true means the WebView does not load the link itself, and the activity starts an outside
        // viewer instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/next"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.com/next", outside.getDataString());
    }

    @Test
    public void missingUrlClosesThePageAndAnEmptyOneOpensNothing() {
        Application app = (Application) AppHost.context();
        // Carries only the title extra, with no URL, so the activity must finish during setup.
        Intent noUrl = new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.webTittleString, "Empty");
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, noUrl).setup().get().isFinishing());

        Helper.openWebUrl(app, "Empty", "");
        // An empty URL starts no activity at all, so the queue of started activities is empty.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
