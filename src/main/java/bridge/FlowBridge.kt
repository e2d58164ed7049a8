package bridge

import flow.ValueStream
import kotlinx.coroutines.flow.Flow

class FlowBridge<T>(flow: Flow<T>) : ValueStream<T>, Flow<T> by flow
