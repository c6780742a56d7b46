package unnamed;

import kotlin.coroutines.Continuation;

public final class PlaceholderFlow implements v00 {
   @Override
   public Object a(w00 collector, Continuation continuation) {
      throw null;
   }
}
