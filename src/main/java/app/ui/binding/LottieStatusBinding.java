/*
 * Binds the lottie_status layout. inflate creates the view tree, optionally attaches it to a
 * parent and passes its root to bind. bind resolves eleven child views by id and stores them with
 * the root in final fields. The lookups run in a fixed order and stop at the first one that finds
 * nothing, so a successful bind yields a binding whose fields are all non-null. Field names do not
 * always match the ids: titleText and subtitleText come from status_title_text and
 * status_subtitle_text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class LottieStatusBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * A ConstraintLayout Group is a helper that refers to other views of the layout by id rather
   * than containing them, so it is not their parent.
   */
  @NonNull
  public final Group contentGroup;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TopBarView topBar;

  public LottieStatusBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull Group contentGroup, @NonNull LottieAnimationView animationView,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView descriptionText, @NonNull TextView captionText,
      @NonNull TextView labelText, @NonNull TextView valueText, @NonNull TextView footerText,
      @NonNull TopBarView topBar) {
    this.rootView = rootView;
    this.divider = divider;
    this.contentGroup = contentGroup;
    this.animationView = animationView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.descriptionText = descriptionText;
    this.captionText = captionText;
    this.labelText = labelText;
    this.valueText = valueText;
    this.footerText = footerText;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to generate params from
    // until the root is later added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LottieStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lottie_status, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly;
    // the root is added after the parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LottieStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.content_group;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.status_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.status_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.top_bar;
      TopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a different root type would
      // throw ClassCastException here, after every lookup had succeeded.
      return new LottieStatusBinding((ConstraintLayout) rootView, divider, contentGroup,
          animationView, titleText, subtitleText, descriptionText, captionText, labelText,
          valueText, footerText, topBar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable id instead of a raw integer. Example: if both status_subtitle_text and
    // footer_text are missing, only status_subtitle_text is reported, because its check comes
    // earlier and ends the block.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a caller never receives a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
