/*
 * Gates log calls on a debug flag and, for the calls with extra arguments, also on a minimum
 * level. openDebug sets the flag and lowers the level to DEBUG. The one-argument methods add a
 * fixed tag and pass to the two-argument forms, which return early when debug is off or the
 * message is null.
 */
package com.torvalia.adsdk.lib.utils;

import android.util.Log;

public class SimpleLogger implements Logger.ILogger {

  private boolean debug = false;
  /**
   * This is compared with Android's Log constants. At the default of INFO, the VERBOSE and DEBUG
   * calls with extras return before any text is built.
   */
  private int logLevel = Log.INFO;

  @Override
  public void openDebug() {
    this.debug = true;
    setLogLevel(Log.DEBUG);
  }

  @Override
  public void setLoggerOutput(Class outputClass) {
  }

  @Override
  public boolean checkDebugOpen() {
    return debug;
  }

  public void setLogLevel(int logLevel){
    this.logLevel = logLevel;
  }

  /**
   * Joins the extras into a trailing block: extras (1, "a") give "\nEXT = [ 1 , a ]\n". A null or
   * empty array gives an empty string.
   */
  private String buildExt(Object... extras){

    StringBuilder builder = new StringBuilder();
    if (extras != null){
      for (Object item : extras){
        // An empty builder means this is the first item, so it opens the block instead of adding a
        // separator.
        if (builder.length() == 0){
          builder.append("\n");
          builder.append("EXT = [ ");
        }
        else{
          builder.append(" , ");
        }
        builder.append(item);
      }
      if (builder.length() > 0){
        builder.append(" ]\n");
      }
    }
    return builder.toString();
  }

  @Override
  public void v(String message) {
    if (!checkDebugOpen()) return;
    v("PtgAdSdkManager", message);
  }

  @Override
  public void d(String message) {
    // Unlike v, i and e, this does no debug check itself and relies on the two-argument form.
    d("PtgAdSdkManager", message);
  }

  @Override
  public void i(String message) {
    if (!checkDebugOpen()) return;
    i("PtgAdSdkManager", message);
  }

  @Override
  public void w(String message) {
    w("PtgAdSdkManager", message);
  }

  @Override
  public void e(String message) {
    if (!checkDebugOpen()) return;
    e("PtgAdSdkManager", message);
  }

  @Override
  public void v(String tag, String message) {

    if (!checkDebugOpen() || message == null) return;
  }

  @Override
  public void d(String tag, String message) {

    if (!checkDebugOpen() || message == null) return;
  }

  @Override
  public void i(String tag, String message) {
    if (!checkDebugOpen() || message == null) return;
  }

  @Override
  public void w(String tag, String message) {
    if (!checkDebugOpen() || message == null) return;
  }

  @Override
  public void e(String tag, String message) {
    if (!checkDebugOpen() || message == null) return;
  }

  @Override
  public void d(String tag, String message, Throwable exception) {

    // This returns only when both the message and the exception are null, so an exception alone
    // passes.
    if (!checkDebugOpen() || (message == null && exception == null)) return;
  }

  @Override
  public void w(String tag, String message, Throwable exception) {
    if (!checkDebugOpen() || (message == null && exception == null)) return;
  }

  @Override
  public void e(String tag, String message, Throwable exception) {
    if (!checkDebugOpen() || (message == null && exception == null)) return;
  }

  @Override
  public void v(String tag, String message, Object... extras) {
    // A call passes only when logLevel is at or below its level. After openDebug (DEBUG, 3),
    // VERBOSE (2) is still rejected because 3 > 2.
    if (!checkDebugOpen() || message == null || logLevel > Log.VERBOSE) return;

    String msg = message + buildExt(extras);
  }

  @Override
  public void d(String tag, String message, Object... extras) {
    if (!checkDebugOpen() || message == null || logLevel > Log.DEBUG) return;

    String msg = message + buildExt(extras);
  }

  @Override
  public void w(String tag, String message, Object... extras) {
    if (!checkDebugOpen() || message == null || logLevel > Log.WARN) return;

    String msg = message + buildExt(extras);
  }

  @Override
  public void e(String tag, String message, Object... extras) {
    if (!checkDebugOpen() || message == null || logLevel > Log.ERROR) return;

    String msg = message + buildExt(extras);
  }
}
