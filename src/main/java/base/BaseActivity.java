/*
 * Subclasses supply the binding and three setup hooks. The binding's root becomes the content view
 * before any hook runs, so the hooks may read getBinding, which stays null until onCreate has
 * called createBinding.
 */
package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdsHelper;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.flow.StateFlow;

import layoutbinding.LayoutBinding;

/**
 * Base of the app's screens: inflates the binding, then sets up views, listeners and observers.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Lazy, so AdsHelper is first touched only when a screen reads this; every screen then gets
     * the same flow object.
     */
    public final Lazy<StateFlow<Boolean>> adsState = LazyKt.lazy(() -> AdsHelper.adsState);

    private LayoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = createBinding();
        setContentView(binding.getRoot());
        setupViews();
        setupListeners();
        observeData();
    }

    public LayoutBinding getBinding() {
        return binding;
    }

    public abstract LayoutBinding createBinding();

    public abstract void setupViews();

    public abstract void setupListeners();

    public abstract void observeData();
}
