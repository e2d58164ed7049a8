/*
 * Shows languages as rows, one TextView per row, and passes the tapped Language to the given
 * function. submit replaces the whole list and redraws every row.
 */
package languageui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import volumebooster.headphones.soundbooster.equalizer.bassbooster.musicplayer.R;

public final class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Function1 onClick;
    /**
     * Starts empty, so getItemCount returns 0 before the first submit.
     */
    private List<LanguageViewModel.Language> languages = new ArrayList<>();

    public LanguageAdapter(Function1 onClick) {
        this.onClick = onClick;
    }

    public void submit(List<LanguageViewModel.Language> languages) {
        // Keeps the caller's list reference rather than a copy, so later in-place changes to it
        // appear on the next redraw.
        this.languages = languages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LanguageViewModel.Language language = languages.get(position);
        TextView row = (TextView) holder.itemView;
        row.setText(language.name);
        // The selected flag drives the row's selected state, which its styling uses to mark the
        // chosen language.
        row.setSelected(language.selected);
        row.setOnClickListener(v -> onClick.invoke(language));
    }
}
