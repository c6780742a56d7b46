/*
 * A Flow with no state; calling collect throws a NullPointerException instead of emitting values.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class PlaceholderFlow implements Flow {
   @Override
   public Object collect(FlowCollector collector, Continuation continuation) {
      throw null;
   }
}
