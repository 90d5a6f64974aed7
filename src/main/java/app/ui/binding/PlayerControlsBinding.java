/*
 * Gives typed access to the ten child views of the player_controls layout, whose root is a
 * ConstraintLayout. The inflate overloads build the tree from R.layout.player_controls and pass
 * its root to bind. bind finds each child by id in field order and constructs the binding only
 * when all are present; otherwise it throws, naming the first missing id. Fields are final and
 * fixed for the life of the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrino.dubbingai.ui.custom.TopBarView;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlayerControlsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final Button secondaryButton;

    /**
     * Filled from R.id.icon_play, not from an id named after the field.
     */
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView durationText;

    /**
     * Filled from R.id.player_title_text.
     */
    @NonNull
    public final TextView titleText;

    /**
     * A TopBarView filled from R.id.top_bar. bind requires it like every other child.
     */
    @NonNull
    public final TopBarView topBar;

    /**
     * Arguments are positional, and seven of them share the TextView type, so their order here
     * must match the order bind passes them.
     */
    public PlayerControlsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button primaryButton,
            @NonNull Button secondaryButton,
            @NonNull ImageView imageView,
            @NonNull TextView labelText,
            @NonNull TextView valueText,
            @NonNull TextView statusText,
            @NonNull TextView timeText,
            @NonNull TextView durationText,
            @NonNull TextView titleText,
            @NonNull TopBarView topBar) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.imageView = imageView;
        this.labelText = labelText;
        this.valueText = valueText;
        this.statusText = statusText;
        this.timeText = timeText;
        this.durationText = durationText;
        this.titleText = titleText;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, leaving it to the caller to attach the root.
     */
    @NonNull
    public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerControlsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the returned view as the layout root. parent, when given, only provides
        // LayoutParams.
        View root = inflater.inflate(R.layout.player_controls, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an already inflated tree. It returns a fully populated binding or throws, and never
     * returns null.
     */
    @NonNull
    public static PlayerControlsBinding bind(@NonNull View rootView) {
        int id;

        // The first lookup that returns null breaks out, and id then holds that view's id for the
        // message below.
        missingId: {
            id = R.id.primary_button;
            Button primaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.secondary_button;
            Button secondaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            // findChildViewById searches the children of rootView. A view of a different type
            // under this id makes the cast throw ClassCastException.
            id = R.id.icon_play;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.label_text;
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.value_text;
            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.time_text;
            TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.duration_text;
            TextView durationText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.player_title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.top_bar;
            TopBarView topBar = (TopBarView) ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout only after all ten lookups succeed.
            return new PlayerControlsBinding(
                    (ConstraintLayout) rootView,
                    primaryButton,
                    secondaryButton,
                    imageView,
                    labelText,
                    valueText,
                    statusText,
                    timeText,
                    durationText,
                    titleText,
                    topBar
            );
        }

        // Reached only after a break. The message names the first id in lookup order that had no
        // view.
        throw new NullPointerException(
                "Missing required view with ID: " +
                        rootView.getResources().getResourceName(id));
    }
}
