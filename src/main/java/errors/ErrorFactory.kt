/*
 * Builds the exception that a channel error reply carries: a code, a message and details.
 */
package errors

class ChannelException(val code: String, message: String?, val details: Any?) : Exception(message)

object ErrorFactory {
    fun create(code: String, message: String?, details: Any?) = ChannelException(code, message, details)
}
