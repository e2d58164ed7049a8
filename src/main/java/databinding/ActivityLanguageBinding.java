package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import layoutbinding.LayoutBinding;

/** The views of layout/activity_language. */
public final class ActivityLanguageBinding implements LayoutBinding {
    private final ConstraintLayout root;
    public final IncludeLargeBannerBinding iclLargeBanner;
    public final RecyclerView rvLanguage;
    public final TextView tvContinue;

    public ActivityLanguageBinding(ConstraintLayout root, IncludeLargeBannerBinding iclLargeBanner, RecyclerView rvLanguage, TextView tvContinue) {
        this.root = root;
        this.iclLargeBanner = iclLargeBanner;
        this.rvLanguage = rvLanguage;
        this.tvContinue = tvContinue;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
