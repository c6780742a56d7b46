package unnamed

import kotlin.jvm.JvmField
import kotlinx.coroutines.Job

internal abstract class JobChildNode<out J : Job>(
    @JvmField val job: J
) : CoroutineBase(), ChildHandle, ChildHandleHolder {

    override val onCancelInvocation: Boolean get() = true

    /**
     * Passes this node to the job's i0; the job must be a JobSupport or the cast throws.
     */
    override fun cancelParent() = (job as JobSupport).i0(this)

    override fun getParentHandle(): ParentHandle? = null
}
