package webview

import android.util.Log
import channel.MessageChannel
import channel.MessageCodec
import errors.ErrorFactory
import java.util.IdentityHashMap
import plugin.BinaryMessenger

class InstanceManager {
    /**
     * Compared by identity, so equal but distinct objects get separate ids.
     */
    private val identifiers = IdentityHashMap<Any, Long>()

    fun containsInstance(instance: Any) = identifiers.containsKey(instance)

    /**
     * Ids run 0, 1, 2 in order of first add, and a known instance keeps its id.
     */
    fun addInstance(instance: Any) = identifiers.getOrPut(instance) { identifiers.size.toLong() }
}

class ProxyApiRegistrar(val binaryMessenger: BinaryMessenger, val instanceManager: InstanceManager) {
    /** Encodes each item of a list as its identifier, adding instances not yet known. */
    fun codec() = MessageCodec { message -> (message as List<*>).map { it?.let(instanceManager::addInstance) } }
}

class WebViewClientProxyApi(val registrar: ProxyApiRegistrar)

class WebViewClientImpl(val api: WebViewClientProxyApi)

/** These callbacks want no answer from Dart: only a failure is logged. */
class ResultCallback : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        // A null message is logged as the text "null".
        result.exceptionOrNull()?.let { Log.w("WebViewClient", it.message.toString()) }
    }
}

/** A reply of more than one item is the error `[code, message, details]`. */
class ReplyAdapter(val callback: (Result<Unit>) -> Unit) : MessageChannel.Reply {
    override fun reply(reply: Any?) = callback(
        if (reply is List<*> && reply.size > 1) Result.failure(ErrorFactory.create(reply[0] as String, reply[1] as String?, reply[2]))
        else Result.success(Unit),
    )
}
