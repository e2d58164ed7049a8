package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import layoutbinding.LayoutBinding;

/** The views of layout/activity_subscription. */
public final class ActivitySubscriptionBinding implements LayoutBinding {
    private final NestedScrollView root;
    public final ImageView imgClose;
    public final ImageView imgPremium;
    public final RecyclerView rvProductItems;
    public final TextView tvContinue;
    public final TextView tvContinueDes;
    public final TextView tvFreeTrial;
    public final TextView tvPrivacy;
    public final TextView tvTermOfUse;

    public ActivitySubscriptionBinding(NestedScrollView root, ImageView imgClose, ImageView imgPremium, RecyclerView rvProductItems, TextView tvContinue, TextView tvContinueDes, TextView tvFreeTrial, TextView tvPrivacy, TextView tvTermOfUse) {
        this.root = root;
        this.imgClose = imgClose;
        this.imgPremium = imgPremium;
        this.rvProductItems = rvProductItems;
        this.tvContinue = tvContinue;
        this.tvContinueDes = tvContinueDes;
        this.tvFreeTrial = tvFreeTrial;
        this.tvPrivacy = tvPrivacy;
        this.tvTermOfUse = tvTermOfUse;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
