/*
 * Gives typed access to a layout that has a submit button, a Guideline, an icon, two text views
 * and a background view, all under a ConstraintLayout root. bind looks the six children up by id
 * in order. It throws with the first missing id's resource name, and it builds the holder only
 * when every lookup succeeds. The constructor just copies each reference into a final field.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuidelineBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton button;
    /**
     * A ConstraintLayout Guideline found under center_guideline. It is required like the other
     * children, so a layout without it fails bind.
     */
    public final Guideline guideline;
    public final AppCompatImageView imageView;
    public final AppCompatTextView textView1;
    public final AppCompatTextView textView2;
    /**
     * Plain View found under background_view, so any view class satisfies this lookup.
     */
    public final View placeholderView;
    public GuidelineBinding(
            ConstraintLayout root,
            AppCompatButton button,
            Guideline guideline,
            AppCompatImageView imageView,
            AppCompatTextView textView1,
            AppCompatTextView textView2,
            View placeholderView
    ) {
        this.root = root;
        this.button = button;
        this.guideline = guideline;
        this.imageView = imageView;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.placeholderView = placeholderView;
    }
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
    /**
     * rootView has to be a ConstraintLayout for the unchecked cast in the return statement to
     * succeed.
     */
    public static GuidelineBinding bind(View rootView) {
        int id;
        // On a missing child view, break out with its id for the error message.
        missingId: {
            id = R.id.submit_button;
            AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) break missingId;
            id = R.id.center_guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) break missingId;
            id = R.id.icon_image;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) break missingId;
            id = R.id.primary_text;
            AppCompatTextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) break missingId;
            id = R.id.secondary_text;
            AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) break missingId;
            id = R.id.background_view;
            View placeholderView = ViewBindings.findChildViewById(rootView, id);
            // Reaching past this check means all six lookups returned non-null views.
            if (placeholderView == null) break missingId;
            return new GuidelineBinding(
                    (ConstraintLayout) rootView, button, guideline, imageView, textView1, textView2, placeholderView
            );
        }
        // The resource name has the form package:id/entry and is appended to the fixed message
        // before the exception is thrown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
