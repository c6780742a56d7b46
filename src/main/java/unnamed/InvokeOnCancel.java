package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Wraps a Kotlin lambda. Both a and invoke pass the cause straight to handler.
 */
public final class InvokeOnCancel extends fx {

    public final Function1<Throwable, Unit> handler;

    public InvokeOnCancel(Function1<? super Throwable, Unit> handler) {
        this.handler = (Function1<Throwable, Unit>) handler;
    }

    @Override
    public void a(Throwable cause) {
        this.handler.invoke(cause);
    }

    @Override
    public Object invoke(Object o) {
        a((Throwable) o);
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        return "InvokeOnCancel[" + hy.a(this.handler) + '@' + hy.b(this) + ']';
    }
}
