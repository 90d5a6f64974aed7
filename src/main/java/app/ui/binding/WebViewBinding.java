/*
 * Gives typed access to a web page layout: a Lottie loading animation, a TopBarView and a WebView
 * under a ConstraintLayout root. The inflate overloads inflate R.layout.web_page, attach it on
 * request, and pass it to bind. bind looks up the three children in order and throws naming the
 * first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.torrino.dubbingai.ui.custom.TopBarView;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebViewBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final LottieAnimationView animation;
    /**
     * Custom top bar view found under top_bar.
     */
    public final TopBarView topBar;
    public final WebView webView;
    public WebViewBinding(
            ConstraintLayout root,
            LottieAnimationView animation,
            TopBarView topBar,
            WebView webView
    ) {
        this.root = root;
        this.animation = animation;
        this.topBar = topBar;
        this.webView = webView;
    }
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
    /**
     * Uses a null parent and no attachment, so the root gets no parent layout params.
     */
    public static WebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is only used for layout params here. Attaching is done by addView below,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.web_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    public static WebViewBinding bind(View rootView) {
        int id;
        // On a missing child view, break out with its id for the error message.
        missingId: {
            // The animation is checked first, so it is the id reported when several children are
            // missing.
            id = R.id.loading_animation;
            LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
            if (animation == null) break missingId;
            id = R.id.top_bar;
            TopBarView topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) break missingId;
            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) break missingId;
            return new WebViewBinding(
                    (ConstraintLayout) rootView, animation, topBar, webView
            );
        }
        // The message carries the package:id/entry name of the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
