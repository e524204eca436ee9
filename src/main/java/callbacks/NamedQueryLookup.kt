/*
 * Looks up a named query in the local store's map by name; an unknown name gives null.
 */
package callbacks

import bundle.NamedQuery
import java.util.function.Supplier
import local.LocalStore

class NamedQueryLookup(val name: String?, val localStore: LocalStore) : Supplier<NamedQuery?> {
    override fun get(): NamedQuery? = localStore.namedQueries[name]
}
