package plugin

/** Handed in by the host (the Flutter engine). */
fun interface BinaryMessenger {
    /**
     * The reply is typed Any?, so it may carry null.
     */
    fun send(channel: String, message: Any?, reply: (Any?) -> Unit)
}
