/*
 * Binds the settings layout. inflate builds the view tree and passes its root to bind. bind looks
 * up nineteen child views by id (two buttons, two Groups, two images, a Lottie animation view,
 * eleven text views and a TopBarView) and stores them with the root in final fields. The lookups
 * follow the constructor's parameter order and stop at the first id with no view, throwing with
 * that id's resource name, so a returned binding has no null field. Several field names differ
 * from their ids; for example, titleText comes from settings_title_text.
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
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.torrino.dubbingai.ui.custom.TopBarView;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  /**
   * groupOne and groupTwo are ConstraintLayout Groups, helpers that reference other views by id
   * instead of containing them.
   */
  @NonNull
  public final Group groupOne;

  @NonNull
  public final Group groupTwo;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final LottieAnimationView animationView;

  /**
   * titleText, subtitleText, captionText, labelText, valueText and footerText come from
   * settings_-prefixed ids. hintText, unitText, detailText, noteText and statusText use unprefixed
   * ids.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TopBarView topBar;

  public SettingsBinding(@NonNull ConstraintLayout rootView, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull Group groupOne, @NonNull Group groupTwo,
      @NonNull ImageView imageOne, @NonNull ImageView imageTwo,
      @NonNull LottieAnimationView animationView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView captionText, @NonNull TextView labelText,
      @NonNull TextView hintText, @NonNull TextView valueText, @NonNull TextView unitText,
      @NonNull TextView detailText, @NonNull TextView noteText, @NonNull TextView statusText,
      @NonNull TextView footerText, @NonNull TopBarView topBar) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.groupOne = groupOne;
    this.groupTwo = groupTwo;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.animationView = animationView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.labelText = labelText;
    this.hintText = hintText;
    this.valueText = valueText;
    this.unitText = unitText;
    this.detailText = detailText;
    this.noteText = noteText;
    this.statusText = statusText;
    this.footerText = footerText;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes have no container to generate params
    // from and the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the settings root itself. Passing
    // the parent still lets it supply layout params, and attaching happens only in the step below.
    View root = inflater.inflate(R.layout.settings, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every successful path returns inside this block, so code after it runs only when a lookup
    // has broken out.
    missingId: {
      id = R.id.primary_button;
      // Each lookup result is cast to the declared field type on assignment, so a view of the
      // wrong class under an id throws ClassCastException rather than reaching the missing-view
      // message.
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.group_one;
      Group groupOne = ViewBindings.findChildViewById(rootView, id);
      if (groupOne == null) {
        break missingId;
      }

      id = R.id.group_two;
      Group groupTwo = ViewBindings.findChildViewById(rootView, id);
      if (groupTwo == null) {
        break missingId;
      }

      id = R.id.image_one;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.image_two;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.settings_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.settings_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.settings_caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.settings_label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.settings_value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.unit_text;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.settings_footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // topBar is the last lookup, so a missing top_bar id is only reported when all eighteen
      // earlier views were found.
      id = R.id.top_bar;
      TopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; any other root type
      // throws ClassCastException after all the lookups have passed.
      return new SettingsBinding((ConstraintLayout) rootView, primaryButton, secondaryButton,
          groupOne, groupTwo, imageOne, imageTwo, animationView, titleText, subtitleText,
          captionText, labelText, hintText, valueText, unitText, detailText, noteText, statusText,
          footerText, topBar);
    }
    // Example: if settings_caption_text and note_text are both absent, the caption check breaks
    // out first, and the message carries that id's package:type/entry name; note_text is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
