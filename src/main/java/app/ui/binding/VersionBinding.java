/*
 * Finds the four views of the update dialog inside an inflated root and wraps them; the first view
 * not found stops binding with a NullPointerException that names it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The update dialog (R.layout.version) of VersionPop. Only bind is offered.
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
        // Updated before each of the four lookups, so a break leaves the failing view's id here.
        int id;
        // Lookups run in the order version text, description, later button, update button; if both
        // buttons are missing, only btn_later is reported.
        missingId: {
            id = R.id.version_text;
            TextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) break missingId;
            id = R.id.description_text;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) break missingId;
            id = R.id.btn_later;
            AppCompatButton btnLater = ViewBindings.findChildViewById(rootView, id);
            if (btnLater == null) break missingId;
            id = R.id.update_button;
            AppCompatButton updateButton = ViewBindings.findChildViewById(rootView, id);
            if (updateButton == null) break missingId;
            // Reached only when all four views exist; the root must itself be a ConstraintLayout.
            return new VersionBinding((ConstraintLayout) rootView, versionText, descriptionText, btnLater, updateButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resource name, e.g. a missing update button names
        // R.id.update_button.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
