/*
 * Holds a saved query under a name: its Target plus whether its limit keeps the first or the last
 * results.
 */
package bundle

import core.Query
import core.Target

class BundledQuery(val target: Target, val limitType: Query.LimitType)

class NamedQuery(val name: String, val bundledQuery: BundledQuery)
