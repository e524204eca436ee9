/*
 * Keeps the local store's state in memory: mutation batches in queue order, documents by key and
 * named queries by name. Persistence runs each transaction while holding a lock on itself, so two
 * runTransaction calls on one instance never overlap.
 */
package local

import bundle.NamedQuery
import java.util.function.Supplier
import model.Mutation
import time.Timestamp

class Persistence {
    /** Runs [operation] as one transaction, under this persistence's lock. */
    fun <T> runTransaction(action: String, operation: Supplier<T>): T = synchronized(this) { operation.get() }
}

class LocalStore(val persistence: Persistence) {
    /**
     * LocalWrite gives each new batch the last id plus one, so the ids here rise from 1.
     */
    val mutationQueue = ArrayList<MutationBatch>()
    val documents = HashMap<String, Map<String, Any?>>()
    val namedQueries = HashMap<String, NamedQuery>()
}

class MutationBatch(val batchId: Int, val localWriteTime: Timestamp, val mutations: List<Mutation>)

class LocalWriteResult(val batchId: Int, val changes: Map<String, Any?>)
