/*
 * Holds the write side of a store. SyncEngine passes the documents changed by a write to its
 * callback, and RemoteStore copies newly queued mutation batches into its write pipeline. Both
 * share one LocalStore. Query and Target describe what a query selects. assertCallback throws
 * IllegalStateException naming the method when no callback has been set.
 */
package core

import exceptions.StoreException
import local.LocalStore
import local.MutationBatch

fun interface EventListener {
    fun onEvent(value: Any?, error: StoreException?)
}

class EventListenerWrapper(val listener: EventListener) {
    @Volatile var muted = false
}

class SyncEngine(val localStore: LocalStore, val remoteStore: RemoteStore, val currentUser: String) {
    var callback: ((Map<String, Any?>) -> Unit)? = null
    /**
     * Keyed by user, then by batch id: the test expects one completion source per batch under the
     * engine's current user.
     */
    val pendingWritesByUser = HashMap<Any?, MutableMap<Any?, Any?>>()

    fun assertCallback(method: String) = check(callback != null) { "Trying to call $method before setting callback" }

    fun emitChanges(changes: Map<String, Any?>, remoteEvent: Any?) {
        // With no callback set, the changes are dropped without error.
        callback?.invoke(changes)
    }
}

class RemoteStore(val localStore: LocalStore) {
    val writePipeline = ArrayList<MutationBatch>()

    /** Appends each queued batch newer than the last one already in the pipeline. */
    fun fillWritePipeline() {
        // Starting from 0 on an empty pipeline takes every queued batch, because LocalWrite
        // numbers batches from 1. With pipeline [1, 2] and queue [1, 2, 3], only batch 3 is
        // appended, in queue order.
        val lastBatchId = writePipeline.lastOrNull()?.batchId ?: 0
        localStore.mutationQueue.filterTo(writePipeline) { it.batchId > lastBatchId }
    }
}

class StoreClient(val localStore: LocalStore, val syncEngine: SyncEngine)

class Target(val path: String, val collectionGroup: String?, val filters: List<Any?>, val orderBys: List<Any?>, val limit: Long, val startAt: Any?, val endAt: Any?)

data class Query(val path: String, val collectionGroup: String?, val filters: List<Any?>, val orderBys: List<Any?>, val limit: Long, val limitType: LimitType, val startAt: Any?, val endAt: Any?) {
    enum class LimitType { LIMIT_TO_FIRST, LIMIT_TO_LAST }
}
