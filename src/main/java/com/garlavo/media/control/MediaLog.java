package com.garlavo.media.control;

import android.util.Log;

/**
 * The logger used in the project. Messages are forwarded to the installed {@link MediaLogger} when it is
 * enabled.
 * <p/>
 * You can use this class to override the global logging switch, or simply just print out non-sensitive logs.
 */
public class MediaLog {

  /**
   * All static state is read and written under the class lock.
   */
  private static boolean debugging;
  private static MediaLogger logger;

  private MediaLog() {
  }

  public static synchronized void setLogger(MediaLogger mediaLogger) {
    logger = mediaLogger;
  }

  /**
   * Set {@code true} to enable debugging for developing process and vice versa.
   */
  public static synchronized void setDebugging(boolean debugging) {
    MediaLog.debugging = debugging;
    // Keeps the player manager's logging switch in step with this flag. The i, d and e methods
    // depend only on the installed logger, not on this flag.
    MediaPlayerManager.setLoggingEnabled(debugging);
  }

  public static synchronized boolean isDebugging() {
    return MediaLog.debugging;
  }

  /**
   * With no logger installed, logging counts as disabled.
   */
  public static synchronized boolean isLoggingEnabled() {
    return MediaLog.logger != null && MediaLog.logger.isEnabled();
  }

  /**
   * The logger is called while the class lock is held, so log calls from different threads run one
   * at a time. message must be non-null whenever logging is enabled.
   */
  public synchronized static void i(String tag, CharSequence message) {
    if (isLoggingEnabled()) {
      MediaLog.logger.i(tag, message.toString());
    }
  }

  public synchronized static void d(String tag, CharSequence message) {
    if (isLoggingEnabled()) {
      MediaLog.logger.d(tag, message.toString());
    }
  }

  public synchronized static void e(String tag, CharSequence message) {
    if (isLoggingEnabled()) {
      MediaLog.logger.e(tag, message.toString());
    }
  }

  /**
   * Interface of debug logger
   */
  public interface MediaLogger {

    /**
     * @return true if this printer is to be used at this time
     */
    boolean isEnabled();

    void i(String tag, CharSequence message);

    void d(String tag, CharSequence message);

    void e(String tag, CharSequence message);
  }

  /**
   * Always enabled. A non-null constructor tag replaces the caller's tag, and a null one falls
   * back to it.
   */
  public static class DefaultMediaLogger implements MediaLogger {

    private final String tag;

    public DefaultMediaLogger(String tag) {
      this.tag = tag;
    }

    @Override
    public boolean isEnabled() {
      return true;
    }

    @Override
    public void i(String tag, CharSequence message) {
      Log.i(this.tag != null ? this.tag : tag, message.toString());
    }

    @Override
    public void d(String tag, CharSequence message) {
      Log.d(this.tag != null ? this.tag : tag, message.toString());
    }

    @Override
    public void e(String tag, CharSequence message) {
      Log.e(this.tag != null ? this.tag : tag, message.toString());
    }
  }
}
