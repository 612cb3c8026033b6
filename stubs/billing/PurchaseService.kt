// Stand-in for the app's Google Play Billing purchase service (remove-ads purchase): the billing
// service is not rebuilt here and there is no store to reach. Every answer is "not purchased,
// nothing pending", delivered asynchronously on the main looper. Only a test can change that
// answer, through setAnswerForTest; no key, setting, date or start can.
package billing

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting

object PurchaseService {
    @Volatile
    private var answer: Pair<Boolean, Boolean> = false to false

    /** Posts the current answer (taken now) to [callback] on the main looper. */
    @JvmStatic
    fun queryPurchaseState(callback: (purchased: Boolean, pending: Boolean) -> Unit) {
        val (purchased, pending) = answer
        Handler(Looper.getMainLooper()).post { callback(purchased, pending) }
    }

    /** No store to open: answers like [queryPurchaseState]. */
    @JvmStatic
    fun launchPurchase(activity: Activity, callback: (purchased: Boolean, pending: Boolean) -> Unit) {
        queryPurchaseState(callback)
    }

    @VisibleForTesting
    @JvmStatic
    fun setAnswerForTest(purchased: Boolean, pending: Boolean) {
        answer = purchased to pending
    }
}
