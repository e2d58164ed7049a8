package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import layoutbinding.LayoutBinding;

/** The views of layout/activity_onboard. */
public final class ActivityOnboardBinding implements LayoutBinding {
    private final LinearLayout root;
    public final DotsIndicator dotsIndicator;
    public final IncludeLargeBannerBinding iclLargeBanner;
    public final ImageView ivBack;
    public final ImageView ivNext;
    public final ViewPager2 vpLayoutHeader;

    public ActivityOnboardBinding(LinearLayout root, DotsIndicator dotsIndicator, IncludeLargeBannerBinding iclLargeBanner, ImageView ivBack, ImageView ivNext, ViewPager2 vpLayoutHeader) {
        this.root = root;
        this.dotsIndicator = dotsIndicator;
        this.iclLargeBanner = iclLargeBanner;
        this.ivBack = ivBack;
        this.ivNext = ivNext;
        this.vpLayoutHeader = vpLayoutHeader;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
