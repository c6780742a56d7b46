/*
 * A Flow type that holds a public array of source flows and a five-argument transform, both
 * assignable by callers.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function5;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class CombinedFlow implements Flow {
   public Flow[] flows;
   public Function5 transform;

   @Override
   public Object collect(FlowCollector collector, Continuation continuation) {
      throw null;
   }
}
