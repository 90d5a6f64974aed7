/*
 * Holds typed references to the views of the editor_form layout, so callers reach each view
 * through a field instead of a lookup. Both inflate overloads build the view tree from
 * R.layout.editor_form and pass its root to bind. bind finds all fourteen required children by id
 * and creates the binding only when every one exists; otherwise it throws, naming the first id it
 * could not find. Every field is final and set once in the constructor, so one binding always
 * describes one view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implementing ViewBinding lets shared code handle this class through getRoot alone, while
 * specific callers use the public final view fields.
 */
public final class EditorFormBinding implements ViewBinding {
    /**
     * Root of the bound tree. bind casts the given view to ConstraintLayout, so a root of any
     * other type fails with ClassCastException after all child lookups have succeeded.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button saveButton;

    /**
     * Filled from the view with id R.id.edit_text, which the constructor receives as editText.
     */
    @NonNull
    public final EditText etCode;

    @NonNull
    public final ImageView iconImage;

    /**
     * A second ConstraintLayout, nested below the root and found by id R.id.panel_layout.
     */
    @NonNull
    public final ConstraintLayout panelLayout;

    /**
     * Filled from R.id.form_title, and subtitleText from R.id.form_subtitle.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView bodyText;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextView nameLabel;

    @NonNull
    public final TextView emailLabel;

    @NonNull
    public final TextView phoneLabel;

    @NonNull
    public final TextView addressLabel;

    @NonNull
    public final TextView noteLabel;

    /**
     * Filled from R.id.info_text, not from an id that matches the field name.
     */
    @NonNull
    public final TextView footerText;

    public EditorFormBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button saveButton,
            @NonNull EditText editText,
            @NonNull ImageView iconImage,
            @NonNull ConstraintLayout panelLayout,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView bodyText,
            @NonNull TextView captionText,
            @NonNull TextView nameLabel,
            @NonNull TextView emailLabel,
            @NonNull TextView phoneLabel,
            @NonNull TextView addressLabel,
            @NonNull TextView noteLabel,
            @NonNull TextView footerText) {
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.etCode = editText;
        this.iconImage = iconImage;
        this.panelLayout = panelLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
        this.captionText = captionText;
        this.nameLabel = nameLabel;
        this.emailLabel = emailLabel;
        this.phoneLabel = phoneLabel;
        this.addressLabel = addressLabel;
        this.noteLabel = noteLabel;
        this.footerText = footerText;
    }

    /**
     * Returns the same root instance on every call, ready to be used as a content view or added as
     * a child.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no LayoutParams from a container, and the caller
     * must attach it somewhere itself.
     */
    @NonNull
    public static EditorFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is given to the inflater only so that it can create matching LayoutParams for the
     * root. Attaching is a separate step below.
     */
    @NonNull
    public static EditorFormBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes inflate return the layout root itself. With true it would return
        // parent, and bind would then cast and search the parent instead.
        View root = inflater.inflate(R.layout.editor_form, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on a root that was already inflated elsewhere and inflates nothing itself. It succeeds
     * only if every required child id is present under that root.
     */
    @NonNull
    public static EditorFormBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id whose
        // lookup failed, and the exception message can name it.
        int id;

        // Each lookup leaves this block at its first null result. The only normal exit is the
        // return at the block's end, so code after the block runs only when a view was missing.
        missingId: {
            id = R.id.save_button;
            // findChildViewById searches the children of rootView, not rootView itself. The cast
            // throws ClassCastException if the view found under the id has another type.
            Button saveButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.edit_text;
            EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.icon_image;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.panel_layout;
            ConstraintLayout panelLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (panelLayout == null) {
                break missingId;
            }

            id = R.id.form_title;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.form_subtitle;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.body_text;
            TextView bodyText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bodyText == null) {
                break missingId;
            }

            id = R.id.caption_text;
            TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = R.id.name_label;
            TextView nameLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameLabel == null) {
                break missingId;
            }

            id = R.id.email_label;
            TextView emailLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (emailLabel == null) {
                break missingId;
            }

            id = R.id.phone_label;
            TextView phoneLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (phoneLabel == null) {
                break missingId;
            }

            id = R.id.address_label;
            TextView addressLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (addressLabel == null) {
                break missingId;
            }

            id = R.id.note_label;
            TextView noteLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noteLabel == null) {
                break missingId;
            }

            // Lookups run in field order, so when several views are absent, only the first one in
            // this sequence is reported.
            id = R.id.info_text;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // rootView is cast only here, after every child was found. A missing child is
            // therefore reported before a wrong root type.
            return new EditorFormBinding(
                    (ConstraintLayout) rootView,
                    saveButton,
                    editText,
                    iconImage,
                    panelLayout,
                    titleText,
                    subtitleText,
                    bodyText,
                    captionText,
                    nameLabel,
                    emailLabel,
                    phoneLabel,
                    addressLabel,
                    noteLabel,
                    footerText
            );
        }

        // Throwing instead of returning null means callers never receive a partly filled binding.
        // getResourceName turns the numeric id into its package:type/name text for the message.
        throw new NullPointerException(
                "Missing required view with ID: " +
                        rootView.getResources().getResourceName(id));
    }
}
