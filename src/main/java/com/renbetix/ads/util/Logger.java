/*
 * Logging does nothing; a tag is a class's simple name cut to its first 23 characters.
 */
package com.renbetix.ads.util;

public class Logger {
  // Logging is disabled.
  public static void log(String tag, String msg) {
  }

  public static String getTag(Class cls) {
    return truncateTag(cls.getSimpleName());
  }

  public static String truncateTag(String tag) {
    if (tag.length() > 23) {
      return tag.substring(0, 23);
    } else {
      return tag;
    }
  }
}
