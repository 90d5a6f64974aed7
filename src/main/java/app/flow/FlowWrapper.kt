package app.flow

import jb.i0_2

internal class FlowWrapper(
    f: kotlinx.coroutines.flow.FlowCollector<Any?>,
    val source: kotlin.coroutines.CoroutineContext
) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    /**
     * Computed once from source when the wrapper is built, then passed unchanged to every emit.
     */
    val initialValue: Any? = i0_2.b(source)
    val collectorLambda: suspend (Any?) -> Unit = { value -> f.emit(value) }
    override suspend fun emit(value: Any?) {
        collectWithState(source, value, initialValue, collectorLambda)
    }
}
