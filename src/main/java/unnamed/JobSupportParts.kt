/*
 * Declares the node shapes a job-child node builds on: a state with an activity flag and optional
 * NodeList, and a JobSupport that removes nodes.
 */
package unnamed

// The smallest declarations JobChildNode.kt needs: only the members it overrides or calls. They
// carry the names of the kotlinx.coroutines internals they stand for, which other modules can't use.

internal abstract class CompletionHandlerBase

internal interface Incomplete {
    val isActive: Boolean
    val list: NodeList?
}

internal interface NodeList

internal abstract class JobSupport {
    abstract fun removeNode(node: JobChildNode<*>)
}
