/*
 * Feeds the onboarding pager three fixed pages. Each page has an image plus a title and text taken
 * by position from two string arrays, which are read once when the adapter is built.
 */
package onboarding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valroto.volume.booster.ui.onboard.OnboardActivity;

import volumebooster.headphones.soundbooster.equalizer.bassbooster.musicplayer.R;

public final class OnboardPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The length of this array sets the page count, so both string arrays need at least this many
     * entries.
     */
    private static final int[] PICTURES = {R.drawable.img_onboard_1, R.drawable.img_onboard_2, R.drawable.img_onboard_3};
    private final String[] titles;
    private final String[] texts;

    public OnboardPagerAdapter(OnboardActivity activity) {
        Resources resources = activity.getResources();
        this.titles = resources.getStringArray(R.array.onboard_titles);
        this.texts = resources.getStringArray(R.array.onboard_texts);
    }

    @Override
    public int getItemCount() {
        // Always 3, whatever the arrays hold: with only two titles, binding page 2 would throw.
        return PICTURES.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses an empty anonymous subclass because ViewHolder is abstract; the page's child views
        // are looked up again on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onboard, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View page = holder.itemView;
        ((ImageView) page.findViewById(R.id.ivPicture)).setImageResource(PICTURES[position]);
        ((TextView) page.findViewById(R.id.tvTitle)).setText(titles[position]);
        ((TextView) page.findViewById(R.id.tvText)).setText(texts[position]);
    }
}
