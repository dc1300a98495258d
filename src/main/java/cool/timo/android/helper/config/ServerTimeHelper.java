/*
 * Lazily created singleton that corrects the local clock by an offset learned from a server time,
 * and returns plain local time until a positive sync arrives.
 */
package cool.timo.android.helper.config;

public class ServerTimeHelper {

  private static volatile ServerTimeHelper INSTANCE;

  public static ServerTimeHelper getInstance() {
    if (INSTANCE == null) {
      synchronized (ServerTimeHelper.class) {
        if (INSTANCE == null) {
          INSTANCE = new ServerTimeHelper();
        }
      }
    }
    return INSTANCE;
  }

  private ServerTimeHelper() {
  }

  private long mServerClockOffset = -1L;

  private boolean mServerClockSynced = false;

  // Stores the difference between the server clock and the local clock; non-positive times are ignored.
  public void syncServerClock(long serverTime) {
    if (serverTime <= 0L) return;
    // For example, a server time of 1000500 against a local 1000000 gives an offset of 500, so
    // later reads add 500 ms.
    mServerClockOffset = serverTime - System.currentTimeMillis();
    mServerClockSynced = true;
  }

  public long getServerClock() {
    return System.currentTimeMillis() + (mServerClockSynced ? mServerClockOffset : 0);
  }

}
