// Stand-in for the Play services ConnectionErrorMessages: the user-facing text for an error code.
package q1;

import android.content.Context;

public class q {
    public static String b(Context context, int code) {
        // Fixed English text; the library reads localized strings from resources.
        return code == 18 ? "Google Play services is updating." : "Error " + code;
    }
}
