/*
 * Gives typed access to the child views of a card layout whose root is a ConstraintLayout. A
 * caller passes an already inflated root to bind, which looks up seven children by resource id in
 * a fixed order. It stops at the first child it cannot find and throws with that id's resource
 * name. Only when all seven are found does it build the holder through the constructor. Every
 * field is final and set once, so a different root view needs its own bind call.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AnimatedCardBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView imageView1;
    public final AppCompatTextView textView1;
    /**
     * Holds the Lottie view found under the id card_animation.
     */
    public final LottieAnimationView downloadAnim;
    public final AppCompatImageView imageView2;
    /**
     * Holds the view found under the id icon_image.
     */
    public final AppCompatImageView btnPlay;
    /**
     * Holds the layout found under the id info_layout.
     */
    public final LinearLayout llSample;
    public final AppCompatTextView textView2;
    public AnimatedCardBinding(
            ConstraintLayout root,
            AppCompatImageView imageView1,
            AppCompatTextView textView1,
            LottieAnimationView animation,
            AppCompatImageView imageView2,
            AppCompatImageView imageView3,
            LinearLayout linearLayout,
            AppCompatTextView textView2
    ) {
        this.root = root;
        this.imageView1 = imageView1;
        this.textView1 = textView1;
        this.downloadAnim = animation;
        this.imageView2 = imageView2;
        this.btnPlay = imageView3;
        this.llSample = linearLayout;
        this.textView2 = textView2;
    }
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
    /**
     * rootView must be a ConstraintLayout, because the cast in the return statement is unchecked
     * and throws ClassCastException for any other root. A child found under the right id but of
     * another class also throws ClassCastException at its assignment, not the missing-view error
     * below.
     */
    public static AnimatedCardBinding bind(View rootView) {
        int id;
        // On a missing child view, break out with its id for the error message.
        missingId: {
            id = R.id.avatar_image;
            AppCompatImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) break missingId;
            id = R.id.label_text;
            AppCompatTextView textView1 = ViewBindings.findChildViewById(rootView, id);
            // Each null check comes straight after its lookup, so id still holds the id that
            // failed when the break runs. For example, if avatar_image is found but label_text is
            // not, this break leaves id equal to R.id.label_text.
            if (textView1 == null) break missingId;
            id = R.id.card_animation;
            LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
            if (animation == null) break missingId;
            id = R.id.cover_image;
            AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) break missingId;
            id = R.id.icon_image;
            AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) break missingId;
            id = R.id.info_layout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) break missingId;
            id = R.id.name_text;
            AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) break missingId;
            return new AnimatedCardBinding(
                    (ConstraintLayout) rootView, imageView1, textView1, animation, imageView2, imageView3, linearLayout, textView2
            );
        }
        // getResourceName turns the numeric id into a full name of the form package:id/entry, and
        // concat appends it to the fixed message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
