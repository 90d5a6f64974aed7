package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torrino.dubbingai.ui.custom.AudioWaveView;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the audio_wave layout. controlsPanel is a nested TitleBarBinding rather than a
 * view, so callers reach its children through it.
 */
public final class AudioWaveBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final AppCompatImageView centerIcon;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final TitleBarBinding controlsPanel;

  @NonNull
  public final AudioWaveView audioWave;

  public AudioWaveBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView leftIcon, @NonNull AppCompatImageView centerIcon,
      @NonNull AppCompatImageView rightIcon, @NonNull TitleBarBinding controlsPanel,
      @NonNull AudioWaveView audioWave) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.centerIcon = centerIcon;
    this.rightIcon = rightIcon;
    this.controlsPanel = controlsPanel;
    this.audioWave = audioWave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioWaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioWaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The addView below does the attaching, so the root is
    // added once.
    View root = inflater.inflate(R.layout.audio_wave, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioWaveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.left_icon;
      AppCompatImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.center_icon;
      AppCompatImageView centerIcon = ViewBindings.findChildViewById(rootView, id);
      if (centerIcon == null) {
        break missingId;
      }

      id = R.id.right_icon;
      AppCompatImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // The included panel is found as a plain View and then bound with TitleBarBinding.bind. A view
      // missing inside it throws from that call, so audioWave below is never checked in that case.
      id = R.id.controls_panel;
      View controlsPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlsPanel == null) {
        break missingId;
      }
      TitleBarBinding binding_controlsPanel = TitleBarBinding.bind(controlsPanel);

      id = R.id.audio_wave;
      AudioWaveView audioWave = ViewBindings.findChildViewById(rootView, id);
      if (audioWave == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws a ClassCastException.
      return new AudioWaveBinding((ConstraintLayout) rootView, leftIcon, centerIcon, rightIcon,
          binding_controlsPanel, audioWave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
