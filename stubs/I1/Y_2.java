// Stand-in for the log-safe app id wrapper.
package I1;

public class Y_2 {
    public static Object y(String appId) { return appId == null ? null : appId.replaceAll("(?<=.).", "*"); }
}
