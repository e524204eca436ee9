package callbacks

import java.util.function.Supplier
import local.LocalStore

/** Kind 17 looks up the named query [arg] in the LocalStore [target]. */
class BoundSupplier(val arg: Any?, val kind: Int, val target: Any?) : Supplier<Any?> {
    override fun get(): Any? = if (kind == 17) (target as LocalStore).namedQueries[arg] else null
}
