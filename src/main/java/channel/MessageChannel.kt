/*
 * Sends a message on a named channel: the codec encodes it, the messenger delivers it under the
 * channel's name, and the messenger's answer goes to the Reply callback.
 */
package channel

import plugin.BinaryMessenger

fun interface MessageCodec {
    fun encodeMessage(message: Any?): Any?
}

class MessageChannel(val messenger: BinaryMessenger, val name: String, val codec: MessageCodec, taskQueue: Any?) {
    fun interface Reply {
        fun reply(reply: Any?)
    }

    fun send(message: Any?, callback: Reply) = messenger.send(name, codec.encodeMessage(message), callback::reply)
}
