/*
 * Binds the title bar's back button and title from an already inflated view, and fails fast when
 * either is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The title bar (R.layout.title_bar, included by other layouts): a back button and a title.
 * Only bind is offered.
 */
public final class TitleBarBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final View backButton;
    public final TextView titleText;
    public TitleBarBinding(ConstraintLayout root, View backButton, TextView titleText) {
        this.root = root;
        this.backButton = backButton;
        this.titleText = titleText;
    }
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
    public static TitleBarBinding bind(View rootView) {
        // Set before each lookup, so after a break it holds the id that was not found.
        int id;
        missingId: {
            id = R.id.back_button;
            View backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missingId;
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;
            // Both views were found; the root itself must be a ConstraintLayout or the cast
            // throws.
            return new TitleBarBinding((ConstraintLayout) rootView, backButton, titleText);
        }
        // Turns the missing id into its resource name for the message, e.g. a missing title gives
        // the name of R.id.title_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
