package unnamed;

import android.content.pm.PackageManager;

public final class PackageChecker {
   public boolean check(String name, PackageManager packageManager) {
      // `throw null` always raises NullPointerException, so every call fails.
      throw null;
   }
}
