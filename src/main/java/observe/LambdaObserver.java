/*
 * Adapts a Kotlin function to a LiveData Observer and passes each new value on unchanged, null
 * included.
 */
package observe;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class LambdaObserver implements Observer {
    private final Function1 function;

    public LambdaObserver(int id, Function1 function) {
        this.function = function;
    }

    @Override
    public void onChanged(Object value) {
        function.invoke(value);
    }
}
