package analytics

import android.os.Bundle
import android.util.Log

interface AnalyticsLogger {
    fun logEvent(origin: String, name: String, params: Bundle)
}

/** Writes each event to the Android log, tagged with its origin. */
class AnalyticsLoggerImpl : AnalyticsLogger {
    override fun logEvent(origin: String, name: String, params: Bundle) {
        // Keys are sorted so lines are stable: name ev with b=2, a=1 logs "ev a=1, b=2".
        Log.i(origin, params.keySet().sorted().joinToString(prefix = "$name ") { "$it=${params.get(it)}" })
    }
}
