package com.pelsanex.pay.mobile.iapppaysecservice.utils;

import java.security.SecureRandom;
import java.util.Random;

public final class RandomCodeGenerator {
  private static String charset = "ABcdEeFfGHhJKkiLMmNnpQqRrSsTtUuVvWwXxYyZ2345678";
  protected static String excludedChars = "Mm";

  public static String generate()
  {
    Random localRandom = new SecureRandom();
    StringBuilder localStringBuilder1 = new StringBuilder();
    StringBuilder localStringBuilder2 = new StringBuilder(charset);

    for (int i = 0; i < 24; i++)
    {
      char ch = localStringBuilder2.charAt(localRandom.nextInt(localStringBuilder2.length()));
      // once an excluded character is picked, none of them can be picked again
      if (excludedChars.indexOf(ch) != -1)
        for (int j = 0; j < excludedChars.length(); j++) {
          int k = localStringBuilder2.indexOf(String.valueOf(excludedChars.charAt(j)));
          if (k != -1)
            localStringBuilder2.deleteCharAt(k);
        }
      localStringBuilder1.append(ch);
    }
    return localStringBuilder1.toString();
  }
}
