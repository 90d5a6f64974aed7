/*
 * Tests WebActivity opened through an intent with "url", "title" and "needTitleFromWeb" extras.
 * The first test loads a page whose title comes from the page and calls the chrome client and web
 * view client callbacks by hand, to check the top bar title and the loading animation. It also
 * checks that an SSL error waits for a dialog choice before proceeding. The second checks that a
 * PDF address is wrapped in the bundled asset viewer page, passed as its query string, and that
 * the viewer reads that query.
 */
package com.torrino.dubbingai.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.RuntimeEnvironment;

import com.torrino.dubbingai.StandIns;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Builds the intent from the three extras and runs the activity through setup, so the first
     * page load has already been issued when the test reads it.
     */
    private static WebActivity open(String url, String title, boolean titleFromWeb) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", url).putExtra("title", title).putExtra("needTitleFromWeb", titleFromWeb);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePageWithItsTitleAndLoaderAndAsksBeforeAnSslError() throws Exception {
        StandIns.start();
        WebActivity activity = open("https://voicestudio.example/terms-of-use", null, true);
        WebView webView = activity.binding.webView;
        assertEquals("https://voicestudio.example/terms-of-use", shadowOf(webView).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the page callbacks are called directly on the
        // clients the activity installed.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Terms of Use");
        assertEquals("Terms of Use", activity.binding.topBar.mCenterTitle.getText().toString());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "https://voicestudio.example/terms-of-use", null);
        assertEquals(View.VISIBLE, activity.binding.animation.getVisibility());
        client.onPageFinished(webView, "https://voicestudio.example/terms-of-use");
        assertEquals(View.GONE, activity.binding.animation.getVisibility());

        // SslErrorHandler has no public constructor, so reflection makes one whose proceed call
        // the shadow records.
        SslErrorHandler handler = ReflectionHelpers.callConstructor(SslErrorHandler.class);
        client.onReceivedSslError(webView, handler, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://bad.example/"));
        // The handler must not proceed before the user answers the dialog.
        assertTrue(!shadowOf(handler).wasProceedCalled());
        // Only the "continue" choice lets the load go on.
        StandIns.clickDialogButton("continue");
        assertTrue(shadowOf(handler).wasProceedCalled());
    }

    @Test
    public void opensAPdfThroughTheBundledViewer() throws Exception {
        StandIns.start();
        WebActivity activity = open("https://voicestudio.example/guide.pdf", "Guide", false);
        // The PDF address follows the "?", so the viewer page receives it through location.search.
        assertEquals("file:///android_asset/h5/PdfViewer.html?https://voicestudio.example/guide.pdf",
                shadowOf(activity.binding.webView).getLastLoadedUrl());
        // With needTitleFromWeb false, the title extra is shown as given.
        assertEquals("Guide", activity.binding.topBar.mCenterTitle.getText().toString());
        try (InputStream page = activity.getAssets().open("h5/PdfViewer.html")) {
            // The bundled viewer must read its query string, which is how it receives the PDF
            // address.
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("location.search"));
        }
    }
}
