/*
 * Holds the views of three screens. Each binding keeps its root private and exposes it only
 * through LayoutBinding.getRoot, which BaseActivity hands to setContentView. Child views are
 * public JVM fields, so Java classes such as LanguageActions and OnboardActions read them
 * directly.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import layoutbinding.LayoutBinding

/** The views of layout/activity_language. */
class ActivityLanguageBinding(
    private val root: ConstraintLayout,
    @JvmField val iclLargeBanner: IncludeLargeBannerBinding,
    @JvmField val rvLanguage: RecyclerView,
    @JvmField val tvContinue: TextView
) : LayoutBinding {
    /**
     * Returned as a plain View, so BaseActivity can treat every binding alike whatever the root's
     * concrete type.
     */
    override fun getRoot(): View = root
}

/** The views of layout/activity_onboard. */
class ActivityOnboardBinding(
    private val root: LinearLayout,
    @JvmField val dotsIndicator: DotsIndicator,
    @JvmField val iclLargeBanner: IncludeLargeBannerBinding,
    @JvmField val ivBack: ImageView,
    @JvmField val ivNext: ImageView,
    @JvmField val vpLayoutHeader: ViewPager2
) : LayoutBinding {
    override fun getRoot(): View = root
}

/** The views of layout/activity_subscription. */
class ActivitySubscriptionBinding(
    private val root: NestedScrollView,
    @JvmField val imgClose: ImageView,
    @JvmField val imgPremium: ImageView,
    @JvmField val rvProductItems: RecyclerView,
    @JvmField val tvContinue: TextView,
    @JvmField val tvContinueDes: TextView,
    @JvmField val tvFreeTrial: TextView,
    @JvmField val tvPrivacy: TextView,
    @JvmField val tvTermOfUse: TextView
) : LayoutBinding {
    /**
     * The root is a NestedScrollView, so the close button, the product list and the legal links
     * all scroll together.
     */
    override fun getRoot(): View = root
}
