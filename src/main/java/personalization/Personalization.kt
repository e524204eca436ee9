/*
 * Holds a provider of an analytics logger, which may give null, and a map of choice ids that have
 * been logged.
 */
package personalization

import analytics.AnalyticsLogger
import inject.Provider

class Personalization(val analyticsProvider: Provider<AnalyticsLogger?>) {
    val loggedChoiceIds = HashMap<String, String>()
}

class PersonalizationListener(val personalization: Personalization)
