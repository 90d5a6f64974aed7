package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torrino.dubbingai.model.SelectVoice;
import com.torrino.dubbingai.model.db.entity.Voice;
import com.torrino.dubbingai.view.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import app.billing.UiHelper;
import app.billing.UserSession;
import app.billing.VoiceTagHelper;
import app.ui.binding.ProgressBinding;
import com.torrino.dubbingai.R;
import ui.BaseActivity;

/**
 * One of Home's voice grids: listType 0 is the free list, 1 the voices of the current tag. An item
 * shows contentGroup while its voice is selected, the animation while it is being switched to, and
 * overlayImage while it is a paid voice the user may not use; a tap on such a voice goes to
 * onItemAction, any other tap tries to play it.
 */
public final class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.ViewHolder> {
    private final int listType;
    private int tagId;
    private final List<Voice> items = new ArrayList<>();
    private VoiceAdapterListener listener;
    private int selectedId = -1;
    private int processingId = -1;

    public VoiceAdapter(int listType, int tagId) {
        this.listType = listType;
        this.tagId = tagId;
    }

    public interface VoiceAdapterListener {
        void onPlayClick(int position, Voice voice, ProgressBinding binding, int listType, boolean started);

        void onItemAction(int listType, Voice voice, ProgressBinding binding, int tagId);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ProgressBinding binding;

        public ViewHolder(ProgressBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void setListener(VoiceAdapterListener listener) {
        this.listener = listener;
    }

    public void setItems(List<? extends Voice> voices) {
        items.clear();
        if (voices != null) {
            items.addAll(voices);
        }
        notifyDataSetChanged();
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public List<Voice> currentList() {
        return items;
    }

    public Voice itemAt(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void markSelected(SelectVoice select) {
        selectedId = select.getVoice().getId();
        processingId = -1;
        notifyDataSetChanged();
    }

    public void markSelecting(SelectVoice select) {
        showProcessing(select.getVoice().getId());
    }

    public void showProcessing(int voiceId) {
        processingId = voiceId;
        notifyDataSetChanged();
    }

    public void reset() {
        selectedId = -1;
        processingId = -1;
        notifyDataSetChanged();
    }

    /**
     * Plays the voice with this id if this list holds it and the user may use it. False means the
     * caller has to offer the voice another way.
     */
    public boolean playVoice(int voiceId, BaseActivity activity, boolean showToast) {
        for (Voice voice : items) {
            if (voice.getId() == voiceId && !isLocked(voice)) {
                HomeActivity.Companion.tryPlay(activity, listType, tagId, voice, showToast);
                return true;
            }
        }
        return false;
    }

    // The free list is open to everyone; in the tag list a paid voice needs a pro subscription.
    private boolean isLocked(Voice voice) {
        return listType != 0 && VoiceTagHelper.INSTANCE.getPaidFlag(voice) != 0
                && !UserSession.Companion.getInstance().isPro();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(ProgressBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.itemView.setOnClickListener(v -> onItemClick(holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Voice voice = items.get(position);
        ProgressBinding binding = holder.binding;
        binding.titleText.setText(voice.getName());
        String cover = voice.getCoverImage() != null ? voice.getCoverImage() : "";
        UiHelper.INSTANCE.showImage((BaseActivity) holder.itemView.getContext(), binding.imageView1, cover, R.drawable.avatar_placeholder);
        binding.contentGroup.setVisibility(voice.getId() == selectedId ? View.VISIBLE : View.GONE);
        binding.imageView3.setVisibility(isLocked(voice) ? View.VISIBLE : View.GONE);
        if (voice.getId() == processingId) {
            binding.animation.setVisibility(View.VISIBLE);
            binding.animation.playAnimation();
        } else {
            binding.animation.cancelAnimation();
            binding.animation.setVisibility(View.GONE);
        }
    }

    private void onItemClick(ViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        Voice voice = itemAt(position);
        if (voice == null || listener == null) {
            return;
        }
        if (isLocked(voice)) {
            listener.onItemAction(listType, voice, holder.binding, tagId);
        } else {
            boolean started = HomeActivity.Companion.tryPlay(holder.itemView.getContext(), listType, tagId, voice, true);
            listener.onPlayClick(position, voice, holder.binding, listType, started);
        }
    }
}
