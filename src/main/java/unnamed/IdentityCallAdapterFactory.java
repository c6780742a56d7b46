/*
 * Retrofit call adapter factory that lets service methods return Call<T> and get Retrofit's Call
 * back unchanged, with T as the response body type.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class IdentityCallAdapterFactory extends CallAdapter.Factory {
  /**
   * Shared instance; the factory has no state, so one instance can serve every Retrofit builder.
   */
  public static final CallAdapter.Factory factory = new IdentityCallAdapterFactory();

  @Override public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
    // Returning null declines any return type whose raw type is not Call.
    if (getRawType(returnType) != Call.class) return null;
    // The first type argument of Call<T> is the body type to convert, so Call<List<String>> yields
    // List<String>.
    final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
    // Hands the call back unchanged
    return new CallAdapter<Object, Call<Object>>() {
      @Override
      public Type responseType() {
        return responseType;
      }

      @Override public Call<Object> adapt(Call<Object> call) {
        return call;
      }
    };
  }
}
