/*
 * Inflates the item layout and wraps its root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;

/**
 * The layout SubscriptItemView inflates into itself (R.layout.subscript_item_view). No child view
 * is read through the binding.
 */
public final class SubscriptItemViewBinding implements ViewBinding {
    public final ConstraintLayout root;
    public SubscriptItemViewBinding(ConstraintLayout root) {
        this.root = root;
    }
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
    public static SubscriptItemViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach off so the parent only supplies layout parameters; the view is
        // added below on request, and then parent must not be null.
        View root = inflater.inflate(R.layout.subscript_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The layout's root must be a ConstraintLayout, or this cast throws.
        return new SubscriptItemViewBinding((ConstraintLayout) root);
    }
}
