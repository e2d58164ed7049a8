package com.bumptech.glide

import flow.MutableStateStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The app's helpers for state flows and coroutine launches. */
object c_2 {
    @JvmStatic
    fun <T> c(value: T) = MutableStateStream(value)

    /** Kotlin's launch with its defaults: start and mask are its default-argument slots. */
    @JvmStatic
    fun X(scope: CoroutineScope, context: CoroutineContext?, start: Int, block: suspend (CoroutineScope) -> Unit, mask: Int) =
        scope.launch(context ?: EmptyCoroutineContext, block = block)
}
