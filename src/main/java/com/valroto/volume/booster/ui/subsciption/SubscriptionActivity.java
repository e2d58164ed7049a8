/*
 * Shows subscription plans and returns a purchase outcome to the caller through finishWithResult,
 * which sets RESULT_OK or RESULT_CANCELED and then finishes. setupViews builds a list of labels
 * for the plans enabled in SubscriptionConfig. It filters the billing manager's product flow by
 * that list, combines the result with selectedFlow and collects it in a lifecycle coroutine, while
 * a second coroutine collects purchase events. Clicks and back presses go to SubscriptionActions,
 * SubscriptionClickListener and PremiumLongClickListener, which are built with this activity and
 * integer selectors. createBinding checks twelve child views and fails on the first one missing.
 */
package com.valroto.volume.booster.ui.subsciption;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import base.BaseProviders;

import config.SubscriptionConfig;

import core.LazyHolder;

import databinding.ActivitySubscriptionBinding;

import fxc.dev.fox_billing.manager.BillingManager;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import layoutbinding.LayoutBinding;

import paywall.PremiumLongClickListener;
import paywall.ProductFilterStream;
import paywall.ProductsCollectJob;
import paywall.PurchaseCollectJob;
import paywall.PurchaseStateBlock;
import paywall.SelectionCombiner;
import paywall.SubscriptionActions;
import paywall.SubscriptionClickListener;
import paywall.SubscriptionFactories;

import products.ProductAdapter;

import model.ProductPurchase;

import util.AppExtensions;

import views.ViewFinder;

import volumebooster.headphones.soundbooster.equalizer.bassbooster.musicplayer.R;

public final class SubscriptionActivity extends BaseActivity {
    public static final int initialSelection = 0;
    /**
     * Wraps the shared billingManager provider; setupViews reads it twice, once for products and
     * once for purchase events.
     */
    public final LazyHolder billingProvider = new LazyHolder(BaseProviders.billingManager);

    /**
     * Created on the first getValue, which setupViews makes when attaching it to the list.
     */
    public final Lazy productAdapter;

    /**
     * Holds the current selection; a StateFlow drops a value equal to its current one, so setting
     * the same selection again triggers no new combination.
     */
    public final MutableStateFlow selectedFlow;

    public ProductPurchase selectedProduct;

    public SubscriptionActivity() {
        // LazyThreadSafetyMode.NONE has no locking, so every getValue on this adapter must stay on
        // a single thread.
        this.productAdapter = LazyKt.lazy(LazyThreadSafetyMode.NONE, new SubscriptionFactories(this, 3));
        // Starting at initialSelection gives combine a selection from the first moment, since
        // combine emits only after every source has produced a value.
        this.selectedFlow = StateFlowKt.MutableStateFlow(initialSelection);
    }

    /**
     * setResult must come before finish, or the caller never receives the code.
     */
    public static final void finishWithResult(SubscriptionActivity activity, boolean isSuccess) {
        // For example, true sends RESULT_OK (-1) and false sends RESULT_CANCELED (0).
        activity.setResult(isSuccess ? RESULT_OK : RESULT_CANCELED);
        activity.finish();
    }

    /**
     * Empty because both billing flows are collected from coroutines launched in setupViews.
     */
    @Override
    public final void observeData() {
    }

    @Override
    public final void setupListeners() {
        ActivitySubscriptionBinding binding = (ActivitySubscriptionBinding) getBinding();
        ImageView imgClose = binding.imgClose;
        Intrinsics.checkNotNullExpressionValue(imgClose, "imgClose");
        // Close and continue-description go through setOnSingleClickListener with
        // SubscriptionActions selectors 0 and 1, while the three listeners below are set directly.
        AppExtensions.setOnSingleClickListener(imgClose, new SubscriptionActions(this, 0));

        TextView tvContinueDes = binding.tvContinueDes;
        Intrinsics.checkNotNullExpressionValue(tvContinueDes, "tvContinueDes");
        AppExtensions.setOnSingleClickListener(tvContinueDes, new SubscriptionActions(this, 1));

        // One SubscriptionClickListener per view, told apart only by selectors 0, 1 and 2.
        SubscriptionClickListener continueListener = new SubscriptionClickListener(this, 0);
        binding.tvContinue.setOnClickListener(continueListener);
        SubscriptionClickListener privacyListener = new SubscriptionClickListener(this, 1);
        binding.tvPrivacy.setOnClickListener(privacyListener);
        SubscriptionClickListener termsListener = new SubscriptionClickListener(this, 2);
        binding.tvTermOfUse.setOnClickListener(termsListener);

        PremiumLongClickListener premiumListener = new PremiumLongClickListener(this);
        // Only a long press on the premium image is handled; a normal tap has no listener here.
        binding.imgPremium.setOnLongClickListener(premiumListener);
    }

    @Override
    public final void setupViews() {
        ActivitySubscriptionBinding binding = (ActivitySubscriptionBinding) getBinding();

        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen bounds, so content can
        // draw under system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        getIntent().getStringExtra("KEY_CLASS");

        // Plan labels are added in the order weekly, yearly, monthly, each only if its config flag
        // is true; e.g. weekly off with yearly and monthly on gives the yearly label, then the
        // monthly one. The list is empty when all three flags are false.
        ArrayList arrayList = new ArrayList();
        SubscriptionConfig config = SubscriptionConfig.INSTANCE;
        KProperty[] properties = SubscriptionConfig.properties;
        // The property array is indexed weekly 0, monthly 1, yearly 2, which differs from the
        // order in which labels are added.
        KProperty weeklyProperty = properties[0];
        if (((Boolean) SubscriptionConfig.weeklyEnabled.getValue(config, weeklyProperty)).booleanValue()) {
            String string = getString(R.string.subs_weekly);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            arrayList.add(string);
        }
        if (((Boolean) SubscriptionConfig.yearlyEnabled.getValue(config, properties[2])).booleanValue()) {
            String string2 = getString(R.string.subs_yearly);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            arrayList.add(string2);
        }
        if (((Boolean) SubscriptionConfig.monthlyEnabled.getValue(config, properties[1])).booleanValue()) {
            String string3 = getString(R.string.subs_monthly);
            Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
            arrayList.add(string3);
        }

        Flow productDetails = ((BillingManager) this.billingProvider.getValue()).getProductsFlow();
        // ProductFilterStream filters the product flow against the label list, and the result is
        // combined with selectedFlow, so SelectionCombiner runs whenever either the products or
        // the selection changes and pairs the latest of each. ProductsCollectJob is launched in
        // the lifecycle scope with STARTED as its state, and it ends when that scope is cancelled
        // on destroy.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProductsCollectJob(this, Lifecycle.State.STARTED, FlowKt.combine(new ProductFilterStream(productDetails, arrayList, 0), this.selectedFlow, new SelectionCombiner(this, null, 0)), null, this));

        // PurchaseStateBlock wraps purchase events in a new flow, which PurchaseCollectJob
        // collects; this job is also launched with STARTED in the lifecycle scope.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PurchaseCollectJob(this, Lifecycle.State.STARTED, FlowKt.flow(new PurchaseStateBlock(((BillingManager) this.billingProvider.getValue()).getPurchaseEventFlow(), null, Unit.INSTANCE)), null, this));

        OnBackPressedDispatcher onBackPressedDispatcher = getOnBackPressedDispatcher();
        Intrinsics.checkNotNullExpressionValue(onBackPressedDispatcher, "<get-onBackPressedDispatcher>(...)");
        // Back presses go to selector 2 from the start, with no lifecycle owner attached.
        OnBackPressedDispatcherKt.addCallback(onBackPressedDispatcher, null, true, new SubscriptionActions(this, 2));

        RecyclerView rvProduct = binding.rvProductItems;
        // Item changes don't resize the RecyclerView, so no full relayout is needed.
        rvProduct.setHasFixedSize(true);
        // false means the list is not reversed.
        rvProduct.setLayoutManager(new LinearLayoutManager(rvProduct.getContext(), LinearLayoutManager.VERTICAL, false));
        rvProduct.setAdapter((ProductAdapter)this.productAdapter.getValue());
        // The root is a NestedScrollView, so disabling nested scrolling lets the list scroll with
        // the page rather than on its own.
        rvProduct.setNestedScrollingEnabled(false);
    }

    @Override
    public final LayoutBinding createBinding() {
        // Twelve views are looked up; linearLayoutPolicy, llItemSubs, tvPre and tvUpgrade must be
        // present but are not passed to the binding.
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_subscription, null, false);
        int id = R.id.imgClose;
        ImageView imgClose = (ImageView) ViewFinder.findChildViewById(R.id.imgClose, inflate);
        if (imgClose != null) {
            id = R.id.imgPremium;
            ImageView imgPremium = (ImageView) ViewFinder.findChildViewById(R.id.imgPremium, inflate);
            if (imgPremium != null) {
                id = R.id.linearLayoutPolicy;
                LinearLayout linearLayoutPolicy = (LinearLayout) ViewFinder.findChildViewById(R.id.linearLayoutPolicy, inflate);
                if (linearLayoutPolicy != null) {
                    id = R.id.llItemSubs;
                    LinearLayout llItemSubs = (LinearLayout) ViewFinder.findChildViewById(R.id.llItemSubs, inflate);
                    if (llItemSubs != null) {
                        id = R.id.rvProductItems;
                        RecyclerView rvProductItems = (RecyclerView) ViewFinder.findChildViewById(R.id.rvProductItems, inflate);
                        if (rvProductItems != null) {
                            id = R.id.tvContinue;
                            TextView tvContinue = (TextView) ViewFinder.findChildViewById(R.id.tvContinue, inflate);
                            if (tvContinue != null) {
                                id = R.id.tvContinueDes;
                                TextView tvContinueDes = (TextView) ViewFinder.findChildViewById(R.id.tvContinueDes, inflate);
                                if (tvContinueDes != null) {
                                    id = R.id.tvFreeTrial;
                                    TextView tvFreeTrial = (TextView) ViewFinder.findChildViewById(R.id.tvFreeTrial, inflate);
                                    if (tvFreeTrial != null) {
                                        id = R.id.tvPre;
                                        TextView tvPre = (TextView) ViewFinder.findChildViewById(R.id.tvPre, inflate);
                                        if (tvPre != null) {
                                            id = R.id.tvPrivacy;
                                            TextView tvPrivacy = (TextView) ViewFinder.findChildViewById(R.id.tvPrivacy, inflate);
                                            if (tvPrivacy != null) {
                                                id = R.id.tvTermOfUse;
                                                TextView tvTermOfUse = (TextView) ViewFinder.findChildViewById(R.id.tvTermOfUse, inflate);
                                                if (tvTermOfUse != null) {
                                                    id = R.id.tvUpgrade;
                                                    TextView tvUpgrade = (TextView) ViewFinder.findChildViewById(R.id.tvUpgrade, inflate);
                                                    if (tvUpgrade != null) {
                                                        // The inflated root is cast to NestedScrollView, so
                                                        // the layout's root must be one.
                                                        return new ActivitySubscriptionBinding((NestedScrollView) inflate, imgClose, imgPremium, rvProductItems, tvContinue, tvContinueDes, tvFreeTrial, tvPrivacy, tvTermOfUse);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id names the lookup that failed, e.g. a message ending in id/tvPrivacy when that view is
        // missing.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }
}
