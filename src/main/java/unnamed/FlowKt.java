/*
 * Static Java entry points that forward collectWhile and fold to the kotlinx.coroutines flow
 * library, passing the caller's continuation straight through.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.flow.Flow;

public final class FlowKt {
   public static final <T> Object collectWhile(Flow<? extends T> flow,
         Function2<? super T, ? super Continuation<? super Boolean>, ? extends Object> predicate,
         Continuation<? super Unit> continuation) {
      // The Object result follows the Kotlin suspend convention: either the finished value or the
      // coroutine-suspended marker.
      return kotlinx.coroutines.flow.FlowKt.collectWhile(flow, predicate, continuation);
   }

   public static final <T, R> Object fold(Flow<? extends T> flow, R initial,
         Function3<? super R, ? super T, ? super Continuation<? super R>, ? extends Object> operation,
         Continuation<? super R> continuation) {
      // Folding starts from initial and threads the accumulator through each element, so initial 0
      // with addition over 1, 2, 3 yields 6.
      return kotlinx.coroutines.flow.FlowKt.fold(flow, initial, operation, continuation);
   }
}
