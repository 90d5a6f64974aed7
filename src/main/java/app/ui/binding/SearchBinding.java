/*
 * Gives typed access to a search layout rooted in a ConstraintLayout: an edit text, a result list
 * and an empty-state text. bind looks them up in that order, throws naming the first missing id,
 * and otherwise builds the holder with final fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torrino.dubbingai.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatEditText searchInput;
    /**
     * The RecyclerView found under item_list.
     */
    public final RecyclerView resultList;
    public final AppCompatTextView emptyText;
    public SearchBinding(
            ConstraintLayout root,
            AppCompatEditText searchInput,
            RecyclerView resultList,
            AppCompatTextView emptyText
    ) {
        this.root = root;
        this.searchInput = searchInput;
        this.resultList = resultList;
        this.emptyText = emptyText;
    }
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
    /**
     * rootView must be a ConstraintLayout because of the unchecked cast in the return statement.
     */
    public static SearchBinding bind(View rootView) {
        int id;
        // On a missing child view, break out with its id for the error message.
        missingId: {
            id = R.id.search_input;
            AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) break missingId;
            id = R.id.item_list;
            RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
            if (resultList == null) break missingId;
            id = R.id.empty_text;
            AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) break missingId;
            // Reached only after all three lookups return non-null views.
            return new SearchBinding(
                    (ConstraintLayout) rootView, searchInput, resultList, emptyText
            );
        }
        // The message names the failed id as package:id/entry, taken from the id variable set just
        // before that lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
