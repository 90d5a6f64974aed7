/*
 * Gives typed access to the progress layout: a content Group, three images, a Lottie animation, a
 * title text and a mask view under a ConstraintLayout root. inflate creates the layout from
 * R.layout.progress, attaches it if asked, then calls bind. bind looks up the seven children in
 * order and fails on the first missing one with its resource name. Only a full set of views
 * produces a holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * ConstraintLayout Group found under content_group. It lets one visibility change reach all
     * the views it references.
     */
    public final Group contentGroup;
    public final AppCompatImageView imageView1;
    public final AppCompatImageView imageView2;
    public final AppCompatImageView imageView3;
    /**
     * Lottie view found under progress_animation.
     */
    public final LottieAnimationView animation;
    public final AppCompatTextView titleText;
    /**
     * Plain View found under mask_view, so any view class is accepted.
     */
    public final View placeholderView;
    public ProgressBinding(
            ConstraintLayout root,
            Group contentGroup,
            AppCompatImageView imageView1,
            AppCompatImageView imageView2,
            AppCompatImageView imageView3,
            LottieAnimationView animation,
            AppCompatTextView titleText,
            View placeholderView
    ) {
        this.root = root;
        this.contentGroup = contentGroup;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.animation = animation;
        this.titleText = titleText;
        this.placeholderView = placeholderView;
    }
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
    /**
     * There is no one-argument overload here, so callers always choose a parent and whether to
     * attach.
     */
    public static ProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, and parent is used only for layout params. The explicit
        // addView below attaches when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    public static ProgressBinding bind(View rootView) {
        int id;
        // On a missing child view, break out with its id for the error message.
        missingId: {
            // The Group is looked up first, so a layout that lacks it is reported as content_group
            // even if later ids are also missing.
            id = R.id.content_group;
            Group contentGroup = ViewBindings.findChildViewById(rootView, id);
            if (contentGroup == null) break missingId;
            id = R.id.leading_image;
            AppCompatImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) break missingId;
            id = R.id.preview_image;
            AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) break missingId;
            id = R.id.overlay_image;
            AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) break missingId;
            id = R.id.progress_animation;
            LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
            if (animation == null) break missingId;
            id = R.id.title_text;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;
            id = R.id.mask_view;
            View placeholderView = ViewBindings.findChildViewById(rootView, id);
            if (placeholderView == null) break missingId;
            // rootView must be a ConstraintLayout, or this unchecked cast throws
            // ClassCastException.
            return new ProgressBinding(
                    (ConstraintLayout) rootView, contentGroup, imageView1, imageView2, imageView3, animation, titleText, placeholderView
            );
        }
        // id is the id of the lookup that returned null. The message appends its package:id/entry
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
