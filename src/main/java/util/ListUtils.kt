/*
 * Copies varargs into a new read-only list of nullable items.
 */
package util

object ListUtils {
    fun listOf(vararg items: Any?): List<Any?> = items.toList()
}
