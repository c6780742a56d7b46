package unnamed;

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.internal.CoroutineExceptionHandlerImpl_commonKt;

public final class CoroutineExceptionsKt {
    /**
     * The context's CoroutineExceptionHandler takes precedence. If none is present, or the handler
     * itself throws, the exception goes to handleUncaughtCoroutineException instead, combined
     * with the handler's failure in the second case.
     */
    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        try {
            CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.Key);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable handlerException) {
            CoroutineExceptionHandlerImpl_commonKt.handleUncaughtCoroutineException(context, combineExceptions(exception, handlerException));
            return;
        }
        CoroutineExceptionHandlerImpl_commonKt.handleUncaughtCoroutineException(context, exception);
    }

    /**
     * When the handler rethrew the same throwable, it is returned unchanged. Otherwise the handler
     * failure becomes the cause and the original is attached as suppressed.
     */
    public static final Throwable combineExceptions(Throwable exception, Throwable result) {
        if (exception == result) {
            return exception;
        }
        RuntimeException combined = new RuntimeException("Exception while trying to handle coroutine exception", result);
        ExceptionsKt.addSuppressed(combined, exception);
        return combined;
    }
}
