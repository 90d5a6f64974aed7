/*
 * Gives typed access to the fourteen child views of the recording layout, whose root is a
 * ConstraintLayout. The inflate overloads build the tree from R.layout.recording and hand its root
 * to bind. bind finds each child by id in a fixed order and passes them positionally to the
 * constructor, or throws for the first id it cannot find. Several fields are filled from ids with
 * different names, so the id noted on a field is what decides which view it holds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;
import com.torrino.dubbingai.ui.custom.IconTextView;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecordingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * backButton and nextButton are IconTextView instances, filled from R.id.back_button and
     * R.id.next_button.
     */
    @NonNull
    public final IconTextView backButton;

    @NonNull
    public final IconTextView nextButton;

    /**
     * Filled from R.id.input_field, which the constructor receives as inputField.
     */
    @NonNull
    public final EditText etEmail;

    /**
     * A ConstraintLayout Guideline from R.id.split_guideline. It must exist for bind to succeed,
     * even though it is a layout helper rather than visible content.
     */
    @NonNull
    public final Guideline splitGuideline;

    /**
     * A ConstraintLayout Group filled from R.id.content_group, which the constructor receives as
     * contentGroup.
     */
    @NonNull
    public final Group groupLoading;

    /**
     * Filled from R.id.icon_image.
     */
    @NonNull
    public final ImageView imageView;

    /**
     * Filled from R.id.progress_animation.
     */
    @NonNull
    public final LottieAnimationView progressAnimation;

    @NonNull
    public final TextView nameText;

    /**
     * Filled from R.id.label_text, not from an id named after the field.
     */
    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView levelText;

    @NonNull
    public final TextView scoreText;

    /**
     * Filled from R.id.info_text. levelText and scoreText come from the ids of the same names.
     */
    @NonNull
    public final TextView infoText;

    /**
     * dividerTop and dividerBottom are plain Views from R.id.divider_top and R.id.divider_bottom,
     * taken without a cast.
     */
    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerBottom;

    /**
     * Arguments are positional, and five of them are TextViews, so the argument order in bind must
     * stay in step with this list.
     */
    public RecordingBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull IconTextView backButton,
            @NonNull IconTextView nextButton,
            @NonNull EditText inputField,
            @NonNull Guideline splitGuideline,
            @NonNull Group contentGroup,
            @NonNull ImageView imageView,
            @NonNull LottieAnimationView progressAnimation,
            @NonNull TextView nameText,
            @NonNull TextView timeText,
            @NonNull TextView levelText,
            @NonNull TextView scoreText,
            @NonNull TextView infoText,
            @NonNull View dividerTop,
            @NonNull View dividerBottom) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.nextButton = nextButton;
        // The parameter named inputField is stored in etEmail.
        this.etEmail = inputField;
        this.splitGuideline = splitGuideline;
        // The parameter named contentGroup is stored in groupLoading.
        this.groupLoading = contentGroup;
        this.imageView = imageView;
        this.progressAnimation = progressAnimation;
        this.nameText = nameText;
        this.timeText = timeText;
        this.levelText = levelText;
        this.scoreText = scoreText;
        this.infoText = infoText;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root must be attached by the caller.
     */
    @NonNull
    public static RecordingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecordingBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false makes inflate return the recording root itself. parent, when given, only shapes
        // its LayoutParams.
        View root = inflater.inflate(R.layout.recording, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an existing tree. It returns a complete binding or throws, with no partial result.
     */
    @NonNull
    public static RecordingBinding bind(@NonNull View rootView) {
        int id;

        // A null lookup breaks out of this block with id still set to the failing id.
        missingId: {
            id = R.id.back_button;
            // findChildViewById searches below rootView. A view of another type under the id makes
            // the cast throw ClassCastException.
            IconTextView backButton = (IconTextView) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.next_button;
            IconTextView nextButton = (IconTextView) ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.input_field;
            EditText inputField = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = R.id.split_guideline;
            Guideline splitGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (splitGuideline == null) {
                break missingId;
            }

            id = R.id.content_group;
            Group contentGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (contentGroup == null) {
                break missingId;
            }

            id = R.id.icon_image;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.progress_animation;
            LottieAnimationView progressAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (progressAnimation == null) {
                break missingId;
            }

            id = R.id.name_text;
            TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.label_text;
            // The id label_text fills timeText.
            TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.level_text;
            TextView levelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (levelText == null) {
                break missingId;
            }

            id = R.id.score_text;
            TextView scoreText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (scoreText == null) {
                break missingId;
            }

            id = R.id.info_text;
            TextView infoText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.divider_top;
            // No cast is needed because the field is a plain View, so any view type under this id
            // is accepted.
            View dividerTop = ViewBindings.findChildViewById(rootView, id);
            if (dividerTop == null) {
                break missingId;
            }

            id = R.id.divider_bottom;
            View dividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottom == null) {
                break missingId;
            }

            // The root cast happens only after all fourteen children are found.
            return new RecordingBinding(
                    (ConstraintLayout) rootView,
                    backButton,
                    nextButton,
                    inputField,
                    splitGuideline,
                    contentGroup,
                    imageView,
                    progressAnimation,
                    nameText,
                    timeText,
                    levelText,
                    scoreText,
                    infoText,
                    dividerTop,
                    dividerBottom
            );
        }

        // Reached only after a break. The message names the first missing id in lookup order.
        throw new NullPointerException(
                "Missing required view with ID: " +
                        rootView.getResources().getResourceName(id));
    }
}
