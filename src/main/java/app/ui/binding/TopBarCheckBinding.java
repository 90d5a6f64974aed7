/*
 * Gives typed access to the six child views of the top_bar_check layout, whose root is a
 * ConstraintLayout. The inflate overloads build the tree from R.layout.top_bar_check and pass its
 * root to bind. bind finds each child by id and constructs the binding only when all are present;
 * otherwise it throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrino.dubbingai.ui.custom.TopBarView;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TopBarCheckBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * A TopBarView filled from R.id.top_bar. bind requires it like every other child.
     */
    @NonNull
    public final TopBarView topBar;

    /**
     * Arguments are positional, and titleText and subtitleText share a type, so swapping them
     * would compile but bind them the wrong way round.
     */
    public TopBarCheckBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button button,
            @NonNull CheckBox checkBox,
            @NonNull ImageView imageView,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TopBarView topBar) {
        this.rootView = rootView;
        this.button = button;
        this.checkBox = checkBox;
        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TopBarCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TopBarCheckBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the return value as the layout root. parent, when given, only supplies
        // LayoutParams.
        View root = inflater.inflate(R.layout.top_bar_check, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TopBarCheckBinding bind(@NonNull View rootView) {
        int id;

        // Each null lookup breaks out of this block with id holding the failing id. Completing all
        // six leads to the return.
        missingId: {
            id = R.id.button;
            // findChildViewById searches below rootView, and each cast throws ClassCastException
            // if the found view has another type.
            Button button = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.check_box;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.top_bar;
            TopBarView topBar = (TopBarView) ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout only after every child lookup has succeeded.
            return new TopBarCheckBinding(
                    (ConstraintLayout) rootView,
                    button,
                    checkBox,
                    imageView,
                    titleText,
                    subtitleText,
                    topBar
            );
        }

        // Reached only after a break. getResourceName turns the failing id into readable text for
        // the message.
        throw new NullPointerException(
                "Missing required view with ID: " +
                        rootView.getResources().getResourceName(id));
    }
}
