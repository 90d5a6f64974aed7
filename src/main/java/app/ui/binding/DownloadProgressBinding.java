/*
 * Gives typed access to a download-progress layout rooted in a ConstraintLayout: three buttons,
 * two Groups, an image, a progress bar, three texts and a plain background view. bind receives an
 * inflated root and looks up the eleven children in the declared order. The first one that is
 * absent ends the lookups, and its resource name goes into a NullPointerException. Otherwise every
 * reference goes into the constructor, which stores it in a final field. The class never inflates
 * a layout itself, so the root must come from elsewhere.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.torrino.dubbingai.ui.progress.LineProgressBar;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DownloadProgressBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton button1;
    public final AppCompatButton button2;
    public final AppCompatButton button3;
    /**
     * A ConstraintLayout Group, which applies a visibility change to every view it references.
     * This one comes from ready_group.
     */
    public final Group gStep1;
    /**
     * Group found under loading_group. Which views it covers is set in the layout, not in this
     * code.
     */
    public final Group gStep2;
    public final AppCompatImageView imageView;
    /**
     * The custom progress bar found under progress_bar.
     */
    public final LineProgressBar progressBar;
    public final AppCompatTextView textView1;
    public final AppCompatTextView textView2;
    public final AppCompatTextView textView3;
    /**
     * Plain View found under background_view. It is typed as View, so any view class is accepted
     * there.
     */
    public final View placeholderView;
    public DownloadProgressBinding(
            ConstraintLayout root,
            AppCompatButton button1,
            AppCompatButton button2,
            AppCompatButton button3,
            Group group1,
            Group group2,
            AppCompatImageView imageView,
            LineProgressBar progressBar,
            AppCompatTextView textView1,
            AppCompatTextView textView2,
            AppCompatTextView textView3,
            View placeholderView
    ) {
        this.root = root;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.gStep1 = group1;
        this.gStep2 = group2;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.placeholderView = placeholderView;
    }
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
    /**
     * The order of lookups decides which id is reported when several are absent. If both
     * neutral_button and progress_bar are missing, only neutral_button is named, because it is
     * checked first.
     */
    public static DownloadProgressBinding bind(View rootView) {
        int id;
        // On a missing child view, break out with its id for the error message.
        missingId: {
            id = R.id.positive_button;
            AppCompatButton button1 = ViewBindings.findChildViewById(rootView, id);
            if (button1 == null) break missingId;
            id = R.id.negative_button;
            AppCompatButton button2 = ViewBindings.findChildViewById(rootView, id);
            if (button2 == null) break missingId;
            id = R.id.neutral_button;
            AppCompatButton button3 = ViewBindings.findChildViewById(rootView, id);
            if (button3 == null) break missingId;
            id = R.id.ready_group;
            Group group1 = ViewBindings.findChildViewById(rootView, id);
            if (group1 == null) break missingId;
            id = R.id.loading_group;
            Group group2 = ViewBindings.findChildViewById(rootView, id);
            if (group2 == null) break missingId;
            id = R.id.icon_image;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) break missingId;
            id = R.id.progress_bar;
            // findChildViewById is generic, so its result is cast on assignment. A view of another
            // class under progress_bar throws ClassCastException here instead of reaching the
            // missing-view message.
            LineProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) break missingId;
            id = R.id.progress_text;
            AppCompatTextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) break missingId;
            id = R.id.primary_text;
            AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) break missingId;
            id = R.id.secondary_text;
            AppCompatTextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) break missingId;
            id = R.id.background_view;
            View placeholderView = ViewBindings.findChildViewById(rootView, id);
            if (placeholderView == null) break missingId;
            // The root is cast without a check, so rootView must be a ConstraintLayout even when
            // all eleven children are present.
            return new DownloadProgressBinding(
                    (ConstraintLayout) rootView, button1, button2, button3, group1, group2, imageView, progressBar, textView1, textView2, textView3, placeholderView
            );
        }
        // id still holds the id of the lookup that returned null, since each break follows its own
        // lookup directly.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
