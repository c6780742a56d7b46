/*
 * A Flow whose collection fails immediately, before anything reaches the collector.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class NullThrowingProvider implements Flow {
    // Always fails with a NullPointerException.
    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        throw null;
    }
}
