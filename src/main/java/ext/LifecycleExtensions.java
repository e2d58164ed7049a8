package ext;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.functions.Function1;

public final class LifecycleExtensions {
    public static void addOnBackPressedCallback(OnBackPressedDispatcher dispatcher, LifecycleOwner owner, Function1 action, int mask) {
        OnBackPressedDispatcherKt.addCallback(dispatcher, owner, true, action);
    }

    public static LifecycleCoroutineScope getLifecycleScope(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }
}
