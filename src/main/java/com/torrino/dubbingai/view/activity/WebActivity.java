package com.torrino.dubbingai.view.activity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import app.hilt.activity.WebHiltBase;

import kotlin.text.StringsKt;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.ui.binding.WebViewBinding;

import app.dialog.MessageDialog;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class WebActivity extends WebHiltBase {
    /**
     * Static holder for the start helpers that build this activity's intent.
     */
    public static final Companion companion = new Companion(null);
    
    /**
     * Each extra is read from the intent on first access, which first happens in initWebView; a
     * missing url or title becomes an empty string.
     */
    public final Lazy urlExtra;
    public final Lazy titleExtra;
    /**
     * Defaults to false when the intent lacks the needTitleFromWeb extra.
     */
    public final Lazy needTitleFromWebExtra;
    public WebViewBinding binding;
    
    public WebActivity() {
        final class UrlProvider extends Lambda implements Function0 {
            UrlProvider() {
                super(0);
            }

            @Override
            public final String invoke() {
                String stringExtra = WebActivity.this.getIntent().getStringExtra("url");
                return stringExtra == null ? "" : stringExtra;
            }
        }
        this.urlExtra = LazyKt.lazy(new UrlProvider());
        final class TitleProvider extends Lambda implements Function0 {
            TitleProvider() {
                super(0);
            }

            @Override
            public final String invoke() {
                String stringExtra = WebActivity.this.getIntent().getStringExtra("title");
                return stringExtra == null ? "" : stringExtra;
            }
        }
        this.titleExtra = LazyKt.lazy(new TitleProvider());
        final class NeedTitleProvider extends Lambda implements Function0 {
            NeedTitleProvider() {
                super(0);
            }

            @Override
            public final Boolean invoke() {
                return WebActivity.this.getIntent().getBooleanExtra("needTitleFromWeb", false);
            }
        }
        this.needTitleFromWebExtra = LazyKt.lazy(new NeedTitleProvider());
    }
    
    public final String getUrlExtra() {
        return (String) this.urlExtra.getValue();
    }
    
    public final String getTitleExtra() {
        return (String) this.titleExtra.getValue();
    }
    
    public final boolean isNeedTitleFromWeb() {
        return ((Boolean) this.needTitleFromWebExtra.getValue()).booleanValue();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is assigned before initWebView and setupToolbar because both, and the
        // WebView callbacks, read it.
        WebViewBinding inflate = WebViewBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(binding.getRoot());
        getWindow().setEnterTransition(new Slide(Gravity.RIGHT));
        getWindow().setReturnTransition(new Slide(Gravity.RIGHT));
        initWebView();
        setupToolbar();
    }
    
    /**
     * Applies the settings, installs the clients, then loads the URL; the settings set here are
     * the defaults that the PDF branch below overrides.
     */
    public final void initWebView() {
        WebView webView = binding.webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // No cache by default; only a PDF URL switches to LOAD_CACHE_ELSE_NETWORK.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        // File-URL cross access stays off for ordinary pages; the PDF branch turns both flags on
        // before loading its asset page.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // When the title comes from the page, each title the WebView reports replaces the top bar
        // title; otherwise the title extra is set at the end of this method.
        if (isNeedTitleFromWeb()) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    WebActivity.this.binding.topBar.setTitle(title);
                    super.onReceivedTitle(view, title);
                }
            });
        }
        webView.setWebViewClient(new WebViewClient() {
            
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // An error hides the animation just as a finished page does, so it does not stay
                // visible after a failed load.
                setAnimationVisible(false);
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setAnimationVisible(false);
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown at each page start and hidden again by onPageFinished or onReceivedError.
                setAnimationVisible(true);
            }
            
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                String message;
                // Maps the primary error to a message. For SSL_EXPIRED the dialog text becomes
                // "The certificate has expired. Do you want to continue anyway?", and an unlisted
                // code gets the generic text.
                switch (error.getPrimaryError()) {
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_DATE_INVALID:
                        message = "The date of the certificate is invalid";
                        break;
                    default:
                        message = "A generic error occurred";
                        break;
                }
                message += " Do you want to continue anyway?";
                // The user decides whether to proceed despite the certificate error
                MessageDialog dialog = new MessageDialog(WebActivity.this);
                dialog.show("SSL Certificate error.", message, "cancel", "continue");
                // The method returns without deciding; SslDecisionListener later calls proceed on
                // a confirm result and cancel otherwise.
                dialog.setListener(new SslDecisionListener(handler));
                
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A null request yields the text "null", which fails the scheme check and goes to
                // the default handling.
                String url = String.valueOf(request != null ? request.getUrl() : null);
                if (StringsKt.startsWith(url, "dubbingai://", false)) {
                    handleDeepLink(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
            
        });
        // A blank URL, including a missing extra turned into "", loads nothing and leaves the page
        // empty.
        if (!StringsKt.isBlank(getUrlExtra())) {
            // The suffix check is case-sensitive; for a URL ending in .pdf, the full URL is
            // appended unencoded after the "?" of the asset viewer page.
            if (StringsKt.endsWith(getUrlExtra(), ".pdf", false)) {
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                settings.setAllowFileAccessFromFileURLs(true);
                settings.setAllowUniversalAccessFromFileURLs(true);
                webView.loadUrl("file:///android_asset/h5/PdfViewer.html?" + getUrlExtra());
            } else {
                webView.loadUrl(getUrlExtra());
            }
        }
        if (!isNeedTitleFromWeb()) {
            String titleExtra = getTitleExtra();
            binding.topBar.setTitle(titleExtra == null ? "" : titleExtra);
        }
    }
    
    public final void handleDeepLink(String url) {
        int index = StringsKt.indexOf(url, "?", 0, false);
        if (index > 0) {
            boolean isDiscordLogin = StringsKt.contains(url, "thirdType=7", false);
            String query = url.substring(index + 1);
            List<String> params = StringsKt.split(query, new String[]{"&"}, false, 0);
            for (String param : params) {
                List keyValue = StringsKt.split(param, new String[]{"="}, false, 0);
                // Parameters without "=" are skipped; for code=a=b, only the part after the first
                // "=", a, is used.
                if (keyValue.size() >= 2) {
                    String key = (String) keyValue.get(0);
                    String value = (String) keyValue.get(1);
                    // Hand the login code back to the Discord login flow and close the page
                    if (key.equals("code") && isDiscordLogin) {
                        LiveEventBus.get("event_discord_login").post(value);
                        onBackPressed();
                        // Stops at the first matching code parameter, so any later ones are
                        // ignored.
                        return;
                    }
                }
            }
        }
    }
    
    private void setupToolbar() {
        // The top bar back action calls onBackPressed, the same path as the system back button.
        binding.topBar.setClickListener(v -> onBackPressed());
    }
    
    /**
     * Toggles the loading animation; GONE removes it from layout instead of only hiding it.
     */
    public final void setAnimationVisible(boolean visible) {
        binding.animation.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    public static final class Companion {
        public Companion() {
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        /**
         * Opens the page with an empty title extra and needTitleFromWeb set, so the top bar shows
         * the page's own title.
         */
        public final void start(Context context, String url) {
            startWithTitle(context, url, "", true);
        }
        
        /**
         * Writes the three extras that the lazy fields read back on first access.
         */
        public final void startWithTitle(Context context, String url, String title, boolean needTitleFromWeb) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("needTitleFromWeb", needTitleFromWeb);
            // A context outside an activity needs FLAG_ACTIVITY_NEW_TASK
            if (!(context instanceof FragmentActivity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        
    }
}
