package fxc.dev.fox_billing.manager

import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicInteger

object BillingConnectionRetry {
    const val BASE_DELAY_MILLIS = 500L

    val retryCount = AtomicInteger(1)

    suspend fun retry(block: () -> Unit) {
        delay(BASE_DELAY_MILLIS * retryCount.getAndIncrement())
        block()
    }
}
