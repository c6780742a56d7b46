/*
 * Reports whether a package with the given name is installed, treating NameNotFoundException from
 * getPackageInfo as false.
 */
package unnamed;

import android.content.pm.PackageManager;

public final class PackageChecker {
   public boolean check(String name, PackageManager packageManager) {
      try {
         // Flags 0 request only the basic package info; the returned info itself is not used.
         packageManager.getPackageInfo(name, 0);
         return true;
      } catch (PackageManager.NameNotFoundException e) {
         return false;
      }
   }
}
