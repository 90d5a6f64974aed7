/*
 * Wraps a flow collector so that each value is passed to it inside the source coroutine context,
 * with that context's thread-local elements, captured once at construction, applied through
 * internal kotlinx.coroutines functions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements

internal class FlowWrapper(
    f: kotlinx.coroutines.flow.FlowCollector<Any?>,
    val source: kotlin.coroutines.CoroutineContext
) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    val initialValue: Any = threadContextElements(source)
    val collectorLambda: suspend (Any?) -> Unit = { value -> f.emit(value) }
    override suspend fun emit(value: Any?) {
        withContextUndispatched(source, value, initialValue, collectorLambda)
    }
}
