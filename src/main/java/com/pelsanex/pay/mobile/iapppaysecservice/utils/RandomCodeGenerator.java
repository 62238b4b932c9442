/*
 * Builds a 24-character code from SecureRandom picks over a fixed set of characters, and
 * characters may repeat. Because M and m leave the pool after either is picked, a code holds at
 * most one of them.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.utils;

import java.security.SecureRandom;
import java.util.Random;

public final class RandomCodeGenerator {
  private static String charset = "ABcdEeFfGHhJKkiLMmNnpQqRrSsTtUuVvWwXxYyZ2345678";
  protected static String excludedChars = "Mm";

  public static String generate()
  {
    Random random = new SecureRandom();
    StringBuilder code = new StringBuilder();
    // The pool starts with 47 characters and drops to 45 after the removal. Each pick draws from
    // the pool's current length.
    StringBuilder candidates = new StringBuilder(charset);

    for (int i = 0; i < 24; i++)
    {
      char ch = candidates.charAt(random.nextInt(candidates.length()));
      // once an excluded character is picked, none of them can be picked again
      if (excludedChars.indexOf(ch) != -1)
        for (int j = 0; j < excludedChars.length(); j++) {
          // Each excluded character appears once in the pool, so it is deleted once. After that,
          // neither can be picked to run this loop again.
          int index = candidates.indexOf(String.valueOf(excludedChars.charAt(j)));
          if (index != -1)
            candidates.deleteCharAt(index);
        }
      code.append(ch);
    }
    return code.toString();
  }
}
