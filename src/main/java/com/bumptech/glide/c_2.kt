package com.bumptech.glide

import flow.MutableStateStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object c_2 {
    @JvmStatic
    fun <T> c(value: T) = MutableStateStream(value)

    @JvmStatic
    fun X(scope: CoroutineScope, context: CoroutineContext?, start: Int, block: suspend (CoroutineScope) -> Unit, mask: Int) =
        scope.launch(context ?: EmptyCoroutineContext, block = block)
}
