package bridge

import flow.ValueStream
import kotlinx.coroutines.flow.Flow

/** Any kotlinx Flow seen as a ValueStream. */
class FlowBridge<T>(flow: Flow<T>) : ValueStream<T>, Flow<T> by flow
