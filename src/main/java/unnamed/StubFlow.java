package unnamed;

import kotlin.coroutines.Continuation;

public final class StubFlow implements v00 {
   @Override
   public Object a(w00 collector, Continuation continuation) {
      // `throw null` always raises NullPointerException, so collecting this flow always fails.
      throw null;
   }
}
