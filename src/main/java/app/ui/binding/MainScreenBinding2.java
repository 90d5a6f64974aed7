/*
 * Gives typed access to the main screen layout main_screen2, with a ConstraintLayout root. The
 * inflate overloads inflate that layout, attach it to a parent when asked, and hand the result to
 * bind. bind looks up fifteen children in a fixed order, and the nav_bar child is wrapped in its
 * own TitleBarBinding. The first child that cannot be found stops binding with a
 * NullPointerException naming its id. Every field is final, so the holder reflects the views found
 * at bind time only.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainScreenBinding2 implements ViewBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout layout;
    public final CoordinatorLayout coordinator;
    public final FragmentContainerView fragmentContainer;
    public final AppCompatImageView imageView1;
    public final AppCompatImageView imageView2;
    public final AppCompatImageView imageView3;
    public final AppCompatImageView imageView4;
    public final RecyclerView recyclerView1;
    public final RecyclerView recyclerView2;
    public final RecyclerView recyclerView3;
    /**
     * A nested binding rather than a view: bind finds the view under nav_bar and passes it to
     * TitleBarBinding.bind.
     */
    public final TitleBarBinding navBar;
    public final AppCompatTextView textView1;
    public final AppCompatTextView textView2;
    public final AppCompatTextView textView3;
    /**
     * Plain View found under divider_view. Its declared type accepts any view class.
     */
    public final View placeholderView;
    public MainScreenBinding2(
            ConstraintLayout root,
            ConstraintLayout layout,
            CoordinatorLayout coordinator,
            FragmentContainerView fragmentContainer,
            AppCompatImageView imageView1,
            AppCompatImageView imageView2,
            AppCompatImageView imageView3,
            AppCompatImageView imageView4,
            RecyclerView recyclerView1,
            RecyclerView recyclerView2,
            RecyclerView recyclerView3,
            TitleBarBinding navBar,
            AppCompatTextView textView1,
            AppCompatTextView textView2,
            AppCompatTextView textView3,
            View placeholderView
    ) {
        this.root = root;
        this.layout = layout;
        this.coordinator = coordinator;
        this.fragmentContainer = fragmentContainer;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.recyclerView1 = recyclerView1;
        this.recyclerView2 = recyclerView2;
        this.recyclerView3 = recyclerView3;
        this.navBar = navBar;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.placeholderView = placeholderView;
    }
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
    /**
     * Inflates with no parent and no attachment, so the inflated root gets no layout params from a
     * parent.
     */
    public static MainScreenBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    public static MainScreenBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false is passed to the inflater on purpose, so that the parent only supplies layout
        // params. Attaching is done below, which lets bind run on the new root in both cases.
        View root = inflater.inflate(R.layout.main_screen2, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so a missing child throws while the root is already in
        // parent.
        return bind(root);
    }
    public static MainScreenBinding2 bind(View rootView) {
        int id;
        // On a missing child view, break out with its id for the error message.
        missingId: {
            id = R.id.content_layout;
            ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) break missingId;
            id = R.id.coordinator_layout;
            CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
            if (coordinator == null) break missingId;
            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) break missingId;
            id = R.id.leading_image;
            AppCompatImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) break missingId;
            id = R.id.action_image;
            AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) break missingId;
            id = R.id.badge_image;
            AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) break missingId;
            id = R.id.trailing_image;
            AppCompatImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) break missingId;
            id = R.id.item_list;
            RecyclerView recyclerView1 = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView1 == null) break missingId;
            id = R.id.side_list;
            RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView2 == null) break missingId;
            id = R.id.tag_list;
            RecyclerView recyclerView3 = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView3 == null) break missingId;
            // nav_bar is looked up as a plain View because it is the root of a nested layout, not
            // a single widget.
            id = R.id.nav_bar;
            View navBarView = ViewBindings.findChildViewById(rootView, id);
            if (navBarView == null) break missingId;
            // Runs only after the null check, so TitleBarBinding.bind never receives null. Any
            // exception from that call propagates out of this method unchanged.
            TitleBarBinding navBar = TitleBarBinding.bind(navBarView);
            id = R.id.header_text;
            AppCompatTextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) break missingId;
            id = R.id.subtitle_text;
            AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) break missingId;
            id = R.id.summary_text;
            AppCompatTextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) break missingId;
            id = R.id.divider_view;
            View placeholderView = ViewBindings.findChildViewById(rootView, id);
            if (placeholderView == null) break missingId;
            // All fifteen lookups succeeded here. The root is cast to ConstraintLayout without a
            // check.
            return new MainScreenBinding2(
                    (ConstraintLayout) rootView, layout, coordinator, fragmentContainer, imageView1, imageView2, imageView3, imageView4, recyclerView1, recyclerView2, recyclerView3, navBar, textView1, textView2, textView3, placeholderView
            );
        }
        // id still holds the id whose lookup returned null, and getResourceName turns it into a
        // package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
