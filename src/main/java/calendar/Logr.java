package calendar;

// Logging is disabled in this build.
final class Logr {

  /**
   * Intentionally empty, so log calls cost only argument evaluation.
   */
  public static void d(String message) {
  }

  public static void d(String message, Object... args) {
  }
}
