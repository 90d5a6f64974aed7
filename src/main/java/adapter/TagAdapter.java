/*
 * Copies the tags into its own list and draws each as a padded TextView. Selection lives in
 * VoiceManager's state: binding compares that state's tag id with the row's, so a row changes look
 * only when rebound. A tap passes the row's live position and tag id to VoiceManager.
 */
package adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrino.dubbingai.model.db.entity.VoiceTag;

import java.util.ArrayList;
import java.util.List;

import app.billing.DisplayUtils;
import voice.VoiceManager;

/**
 * Home's row of voice tags, one TextView each. The tag held in VoiceManager's state is shown
 * selected; a tap makes that tag the selected one.
 */
public final class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder> {
    private final List<VoiceTag> items = new ArrayList<>();

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    /**
     * Null empties the row, and every row is rebound because the whole list changed.
     */
    public void setItems(List<? extends VoiceTag> tags) {
        items.clear();
        if (tags != null) {
            items.addAll(tags);
        }
        notifyDataSetChanged();
    }

    /**
     * Out-of-range indexes are ignored, e.g. 5 on a five-tag list.
     */
    public void refreshItem(int index) {
        if (index >= 0 && index < items.size()) {
            notifyItemChanged(index);
        }
    }

    // Rows read the selection from VoiceManager when bound, so rebinding them all resets it.
    public void resetSelection() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        int padding = (int) DisplayUtils.INSTANCE.dpToPx(12);
        // Vertical padding is half the horizontal, rounded down by integer division.
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        ViewHolder holder = new ViewHolder(textView);
        textView.setOnClickListener(v -> {
            // Read at tap time because the holder is reused; it is -1 while the row is being
            // removed, and the range check skips that.
            int position = holder.getBindingAdapterPosition();
            if (position >= 0 && position < items.size()) {
                VoiceManager.getSynchronized().updateTagSelection(position, items.get(position).getId(), this);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VoiceTag tag = items.get(position);
        VoiceManager.SelectTag selected = VoiceManager.getSynchronized().getStateData().getValue();
        // A null state, before any selection, leaves every row unselected.
        boolean isSelected = selected != null && selected.getTagId() == tag.getId();
        holder.textView.setText(tag.getName());
        holder.textView.setSelected(isSelected);
        holder.textView.setAlpha(isSelected ? 1f : 0.5f);
    }
}
