package unnamed;

import kotlin.coroutines.Continuation;

public final class PlaceholderFlow2 implements v00 {
   @Override
   public Object a(w00 collector, Continuation continuation) {
      throw null;
   }
}
