package unnamed

import kotlin.jvm.JvmField
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

internal abstract class JobChildNode<out J : Job>(
    @JvmField val job: J
) : CompletionHandlerBase(), DisposableHandle, Incomplete {

    override val isActive: Boolean get() = true

    /**
     * Passes this node to the job's removeNode; the job must be a JobSupport or the cast throws.
     */
    override fun dispose() = (job as JobSupport).removeNode(this)

    override val list: NodeList? get() = null
}
