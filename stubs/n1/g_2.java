// Stand-in for the Play services availability check "is the uninstalled package possibly updating".
package n1;

import android.content.Context;

public class g_2 {
    // The library's answer; normally true while code 18 (updating) is being handled.
    public static boolean a = true;
    public static boolean b(Context context) { return a; }
}
