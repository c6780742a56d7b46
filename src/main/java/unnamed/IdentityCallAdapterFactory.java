package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class IdentityCallAdapterFactory extends u60.a {
  /**
   * One shared instance serves every caller.
   */
  public static final u60.a factory = new IdentityCallAdapterFactory();

  @Override public u60<?, ?> a(Type returnType, Annotation[] annotations, e70 retrofit) {
    // Returning null declines any return type whose raw type is not t60.
    if (u60.a.b(returnType) != t60.class) return null;
    final Type responseType = g70.g(returnType);
    // Hands the call back unchanged
    return new u60<Object, t60<Object>>() {
      @Override
      public Type a() {
        return responseType;
      }

      // The call is returned as the same object, with no wrapping.
      @Override public t60<Object> b(t60<Object> call) {
        return call;
      }
    };
  }
}
