/*
 * Gives typed access to four IconTextView tabs inside a ConstraintLayout root. bind looks the tabs
 * up in primary, secondary, tertiary, quaternary order. It throws with the first missing tab's
 * resource name. Otherwise it passes the root both as root and as container.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrino.dubbingai.ui.custom.IconTextView;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconTabsBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final IconTextView iconTextView1;
    public final IconTextView iconTextView2;
    public final IconTextView iconTextView3;
    public final IconTextView iconTextView4;
    /**
     * Not a separate child: bind passes rootView here, so container and root refer to the same
     * object.
     */
    public final ConstraintLayout container;
    public IconTabsBinding(
            ConstraintLayout root,
            IconTextView iconTextView1,
            IconTextView iconTextView2,
            IconTextView iconTextView3,
            IconTextView iconTextView4,
            ConstraintLayout container
    ) {
        this.root = root;
        this.iconTextView1 = iconTextView1;
        this.iconTextView2 = iconTextView2;
        this.iconTextView3 = iconTextView3;
        this.iconTextView4 = iconTextView4;
        this.container = container;
    }
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
    /**
     * Only the four tabs are looked up. The root itself needs no lookup, but it must be a
     * ConstraintLayout for both casts below.
     */
    public static IconTabsBinding bind(View rootView) {
        int id;
        // On a missing child view, break out with its id for the error message.
        missingId: {
            id = R.id.primary_tab;
            IconTextView iconTextView1 = ViewBindings.findChildViewById(rootView, id);
            if (iconTextView1 == null) break missingId;
            id = R.id.secondary_tab;
            IconTextView iconTextView2 = ViewBindings.findChildViewById(rootView, id);
            if (iconTextView2 == null) break missingId;
            id = R.id.tertiary_tab;
            IconTextView iconTextView3 = ViewBindings.findChildViewById(rootView, id);
            if (iconTextView3 == null) break missingId;
            id = R.id.quaternary_tab;
            IconTextView iconTextView4 = ViewBindings.findChildViewById(rootView, id);
            if (iconTextView4 == null) break missingId;
            // This cast runs before the constructor, so a root of the wrong class throws
            // ClassCastException here, after all four tabs were found.
            ConstraintLayout container = (ConstraintLayout) rootView;
            return new IconTabsBinding(
                    (ConstraintLayout) rootView, iconTextView1, iconTextView2, iconTextView3, iconTextView4, container
            );
        }
        // id holds the id of the tab whose lookup failed, because each break follows its own
        // lookup directly.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
