/*
 * Moves Retrofit's two completion callbacks onto the main thread: each Call-level override posts
 * to a Handler on the main looper, which then calls the one-argument abstract overload of the same
 * name that subclasses implement.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback whose callers take the reply in onResponse(Response) and a failed request in
 * onFailure(Throwable). An HTTP error reply arrives in onResponse too, with a null body.
 * IdentityCallAdapterFactory hands calls back unwrapped, so both come on OkHttp's thread; the
 * callers update views, so both are passed on from the main thread.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, final Response<T> response) {
        // Posting always defers, even when already on the main thread, so the overload runs in a
        // later message.
        new Handler(Looper.getMainLooper()).post(() -> onResponse(response));
    }

    public abstract void onResponse(Response<T> response);

    @Override
    public void onFailure(Call<T> call, final Throwable error) {
        new Handler(Looper.getMainLooper()).post(() -> onFailure(error));
    }

    public abstract void onFailure(Throwable error);
}
