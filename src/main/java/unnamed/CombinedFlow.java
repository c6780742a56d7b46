package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function5;

public final class CombinedFlow implements v00 {
   public v00[] flows;
   public Function5 transform;

   @Override
   public Object a(w00 collector, Continuation continuation) {
      // `throw null` always raises NullPointerException, so collecting this flow always fails.
      throw null;
   }
}
