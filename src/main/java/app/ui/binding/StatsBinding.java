/*
 * Gives typed access to four text views of a stats layout under a ConstraintLayout root. bind
 * finds them by id in order, throws naming the first missing one, and otherwise stores all four in
 * final fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StatsBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * Filled from empty_text.
     */
    public final AppCompatTextView textView1;
    /**
     * Filled from value_text.
     */
    public final AppCompatTextView textView2;
    public final AppCompatTextView textView3;
    /**
     * Filled from secondary_text. textView3 comes from primary_text.
     */
    public final AppCompatTextView textView4;
    public StatsBinding(
            ConstraintLayout root,
            AppCompatTextView textView1,
            AppCompatTextView textView2,
            AppCompatTextView textView3,
            AppCompatTextView textView4
    ) {
        this.root = root;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
    }
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
    /**
     * The root is cast to ConstraintLayout without a check, so another root class throws
     * ClassCastException after the lookups succeed.
     */
    public static StatsBinding bind(View rootView) {
        int id;
        // On a missing child view, break out with its id for the error message.
        missingId: {
            id = R.id.empty_text;
            AppCompatTextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) break missingId;
            id = R.id.value_text;
            AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) break missingId;
            id = R.id.primary_text;
            AppCompatTextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) break missingId;
            id = R.id.secondary_text;
            AppCompatTextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) break missingId;
            return new StatsBinding(
                    (ConstraintLayout) rootView, textView1, textView2, textView3, textView4
            );
        }
        // id holds the failed lookup's id, which getResourceName expands to package:id/entry for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
