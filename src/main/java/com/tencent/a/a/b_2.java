/*
 * Enumerates six modes, each carrying an integer code from 1 to 6, with a lookup by code that
 * scans a copy of the constants.
 */
package com.tencent.a.a;

public enum b_2 {
   INSTANT(1),
   ONLY_WIFI(2),
   BATCH(3),
   APP_LAUNCH(4),
   DEVELOPER(5),
   PERIOD(6);

   int g;

   private b_2(int code) {
      this.g = code;
   }

   // Returns the constant with the given code, or null if none matches
   public static b_2 a(int code) {
      b_2[] all = a();
      int count = all.length;
      int index = 0;

      b_2 found;
      // The scan stops at the first match, so code 3 returns BATCH and code 7 leaves found null.
      for(found = null; index < count; ++index) {
         b_2 candidate = all[index];
         if(code == candidate.g) {
            found = candidate;
            break;
         }
      }

      return found;
   }

   public static b_2[] a() {
      b_2[] result = values();
      b_2[] copy = new b_2[result.length];
      System.arraycopy(result, 0, copy, 0, result.length);
      return copy;
   }
}
