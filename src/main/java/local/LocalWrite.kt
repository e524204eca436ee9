package local

import java.util.function.Supplier
import model.Mutation
import time.Timestamp

/** The store's local write: queues one batch, applies it, and returns each key's document as it now stands. */
class LocalWrite(val localStore: LocalStore, val keys: Set<String>, val mutations: List<Mutation>, val localWriteTime: Timestamp) : Supplier<LocalWriteResult> {
    override fun get(): LocalWriteResult {
        val queue = localStore.mutationQueue
        // Next id is last plus one: an empty queue gives 1, a last id of 7 gives 8.
        val batchId = (queue.lastOrNull()?.batchId ?: 0) + 1
        queue.add(MutationBatch(batchId, localWriteTime, mutations))
        for (mutation in mutations) {
            val value = mutation.value
            // Applied in list order, so a later mutation of the same key wins.
            if (value == null) localStore.documents.remove(mutation.key) else localStore.documents[mutation.key] = value
        }
        // Only the given keys are returned, and a deleted key maps to null.
        return LocalWriteResult(batchId, keys.associateWith { localStore.documents[it] })
    }
}
