/*
 * Adapts a lambda that takes a Throwable into a coroutine cancel handler, so a cancellation passes
 * its cause to the lambda. The untyped invoke casts its argument to Throwable and returns Unit.
 * toString names the lambda's class and this object's hex address.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancelHandler;
import kotlinx.coroutines.DebugStringsKt;

/**
 * Wraps a Kotlin lambda. Both invoke methods pass the cause straight to handler.
 */
public final class InvokeOnCancel implements CancelHandler, Function1 {

    public final Function1<Throwable, Unit> handler;

    public InvokeOnCancel(Function1<? super Throwable, Unit> handler) {
        this.handler = (Function1<Throwable, Unit>) handler;
    }

    @Override
    public void invoke(Throwable cause) {
        this.handler.invoke(cause);
    }

    @Override
    public Object invoke(Object o) {
        invoke((Throwable) o);
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        return "InvokeOnCancel[" + DebugStringsKt.getClassSimpleName(this.handler) + '@' + DebugStringsKt.getHexAddress(this) + ']';
    }
}
