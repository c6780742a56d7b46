package unnamed;

import kotlin.coroutines.Continuation;

/**
 * The collector is never read, because every call throws before touching it.
 */
public final class NullThrowingProvider implements v00 {
    // Always fails with a NullPointerException.
    @Override
    public Object a(w00 collector, Continuation continuation) {
        throw null;
    }
}
