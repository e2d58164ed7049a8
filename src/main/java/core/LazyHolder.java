package core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class LazyHolder implements LazyValue {
    private final Lazy<?> lazy;

    public LazyHolder(Function0<?> provider) {
        this.lazy = LazyKt.lazy(provider);
    }

    @Override
    public Object getValue() {
        return lazy.getValue();
    }
}
