/*
 * Wraps a java.util.Date, used as the local write time of a mutation batch.
 */
package time

import java.util.Date

class Timestamp(val date: Date)
