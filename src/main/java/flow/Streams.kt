package flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

interface ValueStream<T> : Flow<T>

interface StateStream<T> : StateFlow<T>, ValueStream<T>

class MutableStateStream<T>(value: T) : StateStream<T>, MutableStateFlow<T> by MutableStateFlow(value)

class CombinedStream<A, B, R>(a: Flow<A>, b: Flow<B>, combiner: suspend (A, B) -> R) :
    ValueStream<R>, Flow<R> by combine(a, b, combiner)

class BlockStream<T>(block: suspend (FlowCollector<T>) -> Unit) : ValueStream<T>, Flow<T> by flow({ block(this) })
