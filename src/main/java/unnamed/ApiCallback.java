package unnamed;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback whose callers take the reply in onResponse(Response). An HTTP error reply arrives
 * there too, with a null body. IdentityCallAdapterFactory hands calls back unwrapped, so replies
 * come on OkHttp's thread; the callers update views, so the reply is passed on from the main
 * thread. onFailure runs where OkHttp calls it.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, final Response<T> response) {
        new Handler(Looper.getMainLooper()).post(() -> onResponse(response));
    }

    public abstract void onResponse(Response<T> response);
}
