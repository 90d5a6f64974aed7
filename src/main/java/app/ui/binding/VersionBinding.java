package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The update dialog (LayoutIds.VERSION) of VersionPop. Only bind is offered.
 */
public final class VersionBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView versionText;
    public final TextView descriptionText;
    public final AppCompatButton btnLater;
    public final AppCompatButton updateButton;
    public VersionBinding(ConstraintLayout root, TextView versionText, TextView descriptionText,
            AppCompatButton btnLater, AppCompatButton updateButton) {
        this.root = root;
        this.versionText = versionText;
        this.descriptionText = descriptionText;
        this.btnLater = btnLater;
        this.updateButton = updateButton;
    }
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
    public static VersionBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.versionText;
            TextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) break missingId;
            id = ViewIds.descriptionText;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) break missingId;
            id = ViewIds.btnLater;
            AppCompatButton btnLater = ViewBindings.findChildViewById(rootView, id);
            if (btnLater == null) break missingId;
            id = ViewIds.updateButton;
            AppCompatButton updateButton = ViewBindings.findChildViewById(rootView, id);
            if (updateButton == null) break missingId;
            return new VersionBinding((ConstraintLayout) rootView, versionText, descriptionText, btnLater, updateButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
