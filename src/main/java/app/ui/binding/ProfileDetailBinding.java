/*
 * Binds the profile_detail layout, a ConstraintLayout with nineteen child views: a button, a
 * Group, an image, a Lottie animation view, eleven text views and four plain divider views. Each
 * child is looked up by id and held in a final field. inflate creates the tree and passes its root
 * to bind, and bind can also be called directly on an already inflated root. Lookups follow the
 * constructor's parameter order. The first lookup that comes back empty ends bind with an
 * exception naming that id, so no field of a returned binding is null.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Resolved from the secondary_button id, not from an id named after the field, so renaming
   * either the field or the id means checking the other.
   */
  @NonNull
  public final Button actionButton;

  /**
   * Resolved from the group_two id. As a ConstraintLayout Group, it references other views of the
   * layout instead of containing them.
   */
  @NonNull
  public final Group contentGroup;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView firstLabel;

  @NonNull
  public final AppCompatTextView secondLabel;

  @NonNull
  public final AppCompatTextView thirdLabel;

  @NonNull
  public final AppCompatTextView fourthLabel;

  @NonNull
  public final AppCompatTextView fifthLabel;

  @NonNull
  public final AppCompatTextView sixthLabel;

  /**
   * priceText is the only text view here declared as a plain TextView; the other text fields
   * require AppCompatTextView.
   */
  @NonNull
  public final TextView priceText;

  @NonNull
  public final AppCompatTextView seventhLabel;

  @NonNull
  public final AppCompatTextView eighthLabel;

  /**
   * The four dividers are typed as plain View, so any view class found under their ids satisfies
   * the lookup.
   */
  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final View dividerFour;

  public ProfileDetailBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull Group contentGroup, @NonNull ImageView avatarImage,
      @NonNull LottieAnimationView animationView, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView firstLabel,
      @NonNull AppCompatTextView secondLabel, @NonNull AppCompatTextView thirdLabel,
      @NonNull AppCompatTextView fourthLabel, @NonNull AppCompatTextView fifthLabel,
      @NonNull AppCompatTextView sixthLabel, @NonNull TextView priceText,
      @NonNull AppCompatTextView seventhLabel, @NonNull AppCompatTextView eighthLabel,
      @NonNull View dividerOne, @NonNull View dividerTwo, @NonNull View dividerThree,
      @NonNull View dividerFour) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentGroup = contentGroup;
    this.avatarImage = avatarImage;
    this.animationView = animationView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.sixthLabel = sixthLabel;
    this.priceText = priceText;
    this.seventhLabel = seventhLabel;
    this.eighthLabel = eighthLabel;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.dividerFour = dividerFour;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false returns the layout's own root while
    // still using the parent for layout params. The optional addView below then attaches it, and
    // that call needs a non-null parent.
    View root = inflater.inflate(R.layout.profile_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is assigned before each lookup so that, when a lookup breaks out, it still names the view
    // that was not found. Returning from inside the block skips the error path.
    missingId: {
      id = R.id.secondary_button;
      // The lookup result is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException instead of breaking out.
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.group_two;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // The title and subtitle use profile_-prefixed ids, while the labels use plain ordinal ids
      // such as first_label.
      id = R.id.profile_title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.profile_subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.first_label;
      AppCompatTextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.second_label;
      AppCompatTextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.third_label;
      AppCompatTextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.fourth_label;
      AppCompatTextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.fifth_label;
      AppCompatTextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = R.id.sixth_label;
      AppCompatTextView sixthLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.seventh_label;
      AppCompatTextView seventhLabel = ViewBindings.findChildViewById(rootView, id);
      if (seventhLabel == null) {
        break missingId;
      }

      id = R.id.eighth_label;
      AppCompatTextView eighthLabel = ViewBindings.findChildViewById(rootView, id);
      if (eighthLabel == null) {
        break missingId;
      }

      // The divider checks come last, so a missing divider is only reported when every earlier
      // view was found.
      id = R.id.divider_one;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.divider_two;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.divider_three;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = R.id.divider_four;
      View dividerFour = ViewBindings.findChildViewById(rootView, id);
      if (dividerFour == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all nineteen lookups pass; a root of any
      // other type throws ClassCastException here.
      return new ProfileDetailBinding((ConstraintLayout) rootView, actionButton, contentGroup,
          avatarImage, animationView, titleText, subtitleText, firstLabel, secondLabel, thirdLabel,
          fourthLabel, fifthLabel, sixthLabel, priceText, seventhLabel, eighthLabel, dividerOne,
          dividerTwo, dividerThree, dividerFour);
    }
    // Example: with divider_two and divider_four both absent, the divider_two check breaks out
    // first and the message ends with that entry name. getResourceName gives the
    // package:type/entry form rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
