/*
 * Gives typed access to the thirty child views of the main_screen layout, whose root is a
 * FrameLayout. The inflate overloads build the tree from R.layout.main_screen and hand its root to
 * bind. bind finds each child by id in a fixed order and passes all of them to the constructor
 * positionally, or throws for the first id it cannot find. Several fields carry names that differ
 * from the ids they are filled from, so the id noted on each field is what decides which view it
 * holds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.torrino.dubbingai.ui.custom.AudioWaveView;
import com.google.android.material.appbar.AppBarLayout;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Final and immutable after construction. One instance covers a single inflated main_screen tree.
 */
public final class MainScreenBinding implements ViewBinding {
    /**
     * bind casts the root to FrameLayout, so binding a tree with another root type fails with
     * ClassCastException.
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * Filled from R.id.app_bar. toolbarTitle comes from R.id.toolbar_title.
     */
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final AppCompatTextView toolbarTitle;

    /**
     * Filled from R.id.content_layout, and coordinatorLayout from R.id.coordinator_layout. Both
     * sit below the FrameLayout root.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * Filled from R.id.loading_animation, which the constructor receives as loadingAnimation.
     */
    @NonNull
    public final LottieAnimationView downloadAnim;

    /**
     * Filled from R.id.fragment_container. bind requires it to be present, just like the plain
     * views.
     */
    @NonNull
    public final FragmentContainerView fragmentContainer;

    /**
     * A ConstraintLayout Group filled from R.id.empty_group. A Group is itself a View with an id,
     * so it is found the same way as the visible children.
     */
    @NonNull
    public final Group emptyGroup;

    /**
     * Filled from R.id.icon_play, one of eight AppCompatImageView fields that bind fills in a
     * fixed order.
     */
    @NonNull
    public final AppCompatImageView iconPlay;

    /**
     * Filled from R.id.icon_pause, which the constructor receives as iconPause.
     */
    @NonNull
    public final AppCompatImageView ivCancelBlue;

    /**
     * Filled from R.id.icon_stop, which the constructor receives as iconStop.
     */
    @NonNull
    public final AppCompatImageView ivCancelRed;

    /**
     * iconRecord, iconSave, iconDelete, iconShare and iconClose are each filled from the icon_ id
     * with the same suffix.
     */
    @NonNull
    public final AppCompatImageView iconRecord;

    @NonNull
    public final AppCompatImageView iconSave;

    @NonNull
    public final AppCompatImageView iconDelete;

    @NonNull
    public final AppCompatImageView iconShare;

    @NonNull
    public final AppCompatImageView iconClose;

    /**
     * AudioWaveView filled from R.id.waveform_view. secondWaveform below has the same type and
     * comes from R.id.second_waveform.
     */
    @NonNull
    public final AudioWaveView waveformView;

    /**
     * Filled from R.id.record_animation, which the constructor receives as recordAnimation.
     */
    @NonNull
    public final LottieAnimationView lotBinOpen;

    @NonNull
    public final AudioWaveView secondWaveform;

    /**
     * Filled from R.id.track_list, the first of three RecyclerView fields.
     */
    @NonNull
    public final RecyclerView trackList;

    /**
     * Filled from R.id.section_list, which the constructor receives as sectionList.
     */
    @NonNull
    public final RecyclerView rvFreeVoice;

    /**
     * Filled from R.id.history_list.
     */
    @NonNull
    public final RecyclerView historyList;

    /**
     * Filled from R.id.refresh_layout.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Filled from R.id.header_text. footerText and hintText come from the ids of the same names.
     */
    @NonNull
    public final AppCompatTextView headerText;

    /**
     * Filled from R.id.sub_header_text.
     */
    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView footerText;

    @NonNull
    public final AppCompatTextView hintText;

    /**
     * Filled from R.id.status_label, which the constructor receives as statusText. It is typed as
     * a plain TextView, unlike the AppCompatTextView fields above.
     */
    @NonNull
    public final TextView tvRecordTime;

    /**
     * Filled from R.id.counter_text.
     */
    @NonNull
    public final TextView counterText;

    /**
     * dividerView and spacerView are plain Views, filled from R.id.divider_view and
     * R.id.spacer_view with no cast.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final View spacerView;

    /**
     * Arguments are positional. Eight share the AppCompatImageView type, five share
     * AppCompatTextView and three share RecyclerView, so swapping two of the same type still
     * compiles but silently binds the wrong views.
     */
    public MainScreenBinding(
            @NonNull FrameLayout rootView,
            @NonNull AppBarLayout appBar,
            @NonNull AppCompatTextView toolbarTitle,
            @NonNull ConstraintLayout contentLayout,
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull LottieAnimationView loadingAnimation,
            @NonNull FragmentContainerView fragmentContainer,
            @NonNull Group emptyGroup,
            @NonNull AppCompatImageView iconPlay,
            @NonNull AppCompatImageView iconPause,
            @NonNull AppCompatImageView iconStop,
            @NonNull AppCompatImageView iconRecord,
            @NonNull AppCompatImageView iconSave,
            @NonNull AppCompatImageView iconDelete,
            @NonNull AppCompatImageView iconShare,
            @NonNull AppCompatImageView iconClose,
            @NonNull AudioWaveView waveformView,
            @NonNull LottieAnimationView recordAnimation,
            @NonNull AudioWaveView secondWaveform,
            @NonNull RecyclerView trackList,
            @NonNull RecyclerView sectionList,
            @NonNull RecyclerView historyList,
            @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull AppCompatTextView headerText,
            @NonNull AppCompatTextView subtitleText,
            @NonNull AppCompatTextView footerText,
            @NonNull AppCompatTextView hintText,
            @NonNull TextView statusText,
            @NonNull TextView counterText,
            @NonNull View dividerView,
            @NonNull View spacerView) {
        // Each argument goes straight into its field. Several parameter names differ from the
        // field names, so check this list before renaming either one.
        this.rootView = rootView;
        this.appBar = appBar;
        this.toolbarTitle = toolbarTitle;
        this.contentLayout = contentLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.downloadAnim = loadingAnimation;
        this.fragmentContainer = fragmentContainer;
        this.emptyGroup = emptyGroup;
        this.iconPlay = iconPlay;
        this.ivCancelBlue = iconPause;
        this.ivCancelRed = iconStop;
        this.iconRecord = iconRecord;
        this.iconSave = iconSave;
        this.iconDelete = iconDelete;
        this.iconShare = iconShare;
        this.iconClose = iconClose;
        this.waveformView = waveformView;
        this.lotBinOpen = recordAnimation;
        this.secondWaveform = secondWaveform;
        this.trackList = trackList;
        this.rvFreeVoice = sectionList;
        this.historyList = historyList;
        this.refreshLayout = refreshLayout;
        this.headerText = headerText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.hintText = hintText;
        this.tvRecordTime = statusText;
        this.counterText = counterText;
        this.dividerView = dividerView;
        this.spacerView = spacerView;
    }

    /**
     * Returns the FrameLayout root held since construction.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the caller must attach the returned root itself.
     */
    @NonNull
    public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies LayoutParams during inflation. Adding the view to parent is a separate
     * step, so that bind receives the layout root rather than parent.
     */
    @NonNull
    public static MainScreenBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the return value as the main_screen root. With true, inflate would
        // return parent instead.
        View root = inflater.inflate(R.layout.main_screen, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an already inflated main_screen root. It either returns a binding with all thirty
     * children set or throws, and never returns a partial result.
     */
    @NonNull
    public static MainScreenBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so it still holds the failing id after a break.
        int id;

        // Every null lookup breaks out of this block. Falling out of it means a required view is
        // missing, and reaching the return means all thirty were found.
        missingId: {
            id = R.id.app_bar;
            // findChildViewById searches below rootView, not rootView itself. Each cast throws
            // ClassCastException if the id belongs to a view of another type.
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.toolbar_title;
            AppCompatTextView toolbarTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = R.id.content_layout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.coordinator_layout;
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) {
                break missingId;
            }

            // The local is named loadingAnimation and ends up in the field downloadAnim.
            id = R.id.loading_animation;
            LottieAnimationView loadingAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (loadingAnimation == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.empty_group;
            Group emptyGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (emptyGroup == null) {
                break missingId;
            }

            id = R.id.icon_play;
            AppCompatImageView iconPlay = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconPlay == null) {
                break missingId;
            }

            // The id icon_pause fills ivCancelBlue, and icon_stop below fills ivCancelRed.
            id = R.id.icon_pause;
            AppCompatImageView iconPause = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconPause == null) {
                break missingId;
            }

            id = R.id.icon_stop;
            AppCompatImageView iconStop = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconStop == null) {
                break missingId;
            }

            id = R.id.icon_record;
            AppCompatImageView iconRecord = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconRecord == null) {
                break missingId;
            }

            id = R.id.icon_save;
            AppCompatImageView iconSave = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconSave == null) {
                break missingId;
            }

            id = R.id.icon_delete;
            AppCompatImageView iconDelete = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconDelete == null) {
                break missingId;
            }

            id = R.id.icon_share;
            AppCompatImageView iconShare = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconShare == null) {
                break missingId;
            }

            id = R.id.icon_close;
            AppCompatImageView iconClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconClose == null) {
                break missingId;
            }

            id = R.id.waveform_view;
            AudioWaveView waveformView = (AudioWaveView) ViewBindings.findChildViewById(rootView, id);
            if (waveformView == null) {
                break missingId;
            }

            // The id record_animation fills lotBinOpen.
            id = R.id.record_animation;
            LottieAnimationView recordAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (recordAnimation == null) {
                break missingId;
            }

            id = R.id.second_waveform;
            AudioWaveView secondWaveform = (AudioWaveView) ViewBindings.findChildViewById(rootView, id);
            if (secondWaveform == null) {
                break missingId;
            }

            id = R.id.track_list;
            RecyclerView trackList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (trackList == null) {
                break missingId;
            }

            // The id section_list fills rvFreeVoice.
            id = R.id.section_list;
            RecyclerView sectionList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (sectionList == null) {
                break missingId;
            }

            id = R.id.history_list;
            RecyclerView historyList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (historyList == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.header_text;
            AppCompatTextView headerText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            // The id sub_header_text fills the subtitleText field.
            id = R.id.sub_header_text;
            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.footer_text;
            AppCompatTextView footerText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.hint_text;
            AppCompatTextView hintText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            // The id status_label fills tvRecordTime.
            id = R.id.status_label;
            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.counter_text;
            TextView counterText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (counterText == null) {
                break missingId;
            }

            id = R.id.divider_view;
            // No cast is needed here because the field type is View, so any view under this id is
            // accepted.
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.spacer_view;
            View spacerView = ViewBindings.findChildViewById(rootView, id);
            if (spacerView == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order exactly. The root is cast only
            // after every child lookup has succeeded.
            return new MainScreenBinding(
                    (FrameLayout) rootView,
                    appBar,
                    toolbarTitle,
                    contentLayout,
                    coordinatorLayout,
                    loadingAnimation,
                    fragmentContainer,
                    emptyGroup,
                    iconPlay,
                    iconPause,
                    iconStop,
                    iconRecord,
                    iconSave,
                    iconDelete,
                    iconShare,
                    iconClose,
                    waveformView,
                    recordAnimation,
                    secondWaveform,
                    trackList,
                    sectionList,
                    historyList,
                    refreshLayout,
                    headerText,
                    subtitleText,
                    footerText,
                    hintText,
                    statusText,
                    counterText,
                    dividerView,
                    spacerView
            );
        }

        // Reached only through a break, when id holds the first id in lookup order whose view was
        // null. getResourceName turns it into readable package:type/name text.
        throw new NullPointerException(
                "Missing required view with ID: " +
                        rootView.getResources().getResourceName(id));
    }
}
