/*
 * Gives typed access to a layout holding one text view under a ConstraintLayout root. It can
 * inflate R.layout.single_text itself and then binds the title_text child, or fails with that id's
 * name if the child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SingleTextBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * Typed as a plain TextView, so any TextView subclass under title_text is accepted.
     */
    public final TextView textView;
    public SingleTextBinding(
            ConstraintLayout root,
            TextView textView
    ) {
        this.root = root;
        this.textView = textView;
    }
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
    /**
     * Attaching with a null parent throws from addView, so parent must be given when
     * attachToParent is true.
     */
    public static SingleTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.single_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    public static SingleTextBinding bind(View rootView) {
        int id;
        // On a missing child view, break out with its id for the error message.
        missingId: {
            id = R.id.title_text;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) break missingId;
            return new SingleTextBinding(
                    (ConstraintLayout) rootView, textView
            );
        }
        // With a single lookup, id can only be R.id.title_text when this line runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
