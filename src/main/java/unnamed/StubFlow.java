/*
 * A Flow with no fields; collect throws a NullPointerException rather than emitting.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class StubFlow implements Flow {
   @Override
   public Object collect(FlowCollector collector, Continuation continuation) {
      throw null;
   }
}
