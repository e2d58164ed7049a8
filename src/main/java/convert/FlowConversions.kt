package convert

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import flow.StateStream

class ObservableData<T> : MediatorLiveData<T>() {
    fun d(owner: LifecycleOwner, observer: Observer<in T>) = observe(owner, observer)
}

object FlowConversions {
    @JvmStatic
    fun <T> toLiveData(stream: StateStream<T>) =
        ObservableData<T>().apply { addSource(stream.asLiveData()) { value = it } }
}
