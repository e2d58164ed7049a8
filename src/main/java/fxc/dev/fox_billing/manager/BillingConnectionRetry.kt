/*
 * Each call waits 500 ms times a shared counter and then runs block, giving waits of 500, 1000,
 * 1500 ms and so on.
 */
package fxc.dev.fox_billing.manager

import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicInteger

object BillingConnectionRetry {
    val retryCount = AtomicInteger(1)

    suspend fun retry(block: () -> Unit) {
        delay(500L * retryCount.getAndIncrement())
        block()
    }
}
