package unnamed

// The smallest declarations JobChildNode.kt needs: only the members it overrides or calls.

internal abstract class CoroutineBase {
    abstract val onCancelInvocation: Boolean
}

internal interface ChildHandle {
    fun cancelParent()
}

internal interface ChildHandleHolder {
    fun getParentHandle(): ParentHandle?
}

internal interface ParentHandle

internal abstract class JobSupport {
    abstract fun i0(node: JobChildNode<*>)
}
