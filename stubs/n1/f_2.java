// Stand-in for the Play services availability check: b(context, min) is 0 when the installed version v is recent enough, 2 otherwise.
package n1;

import android.content.Context;

public class f_2 {
    public static final f_2 b = new f_2();
    public int v = 12451000;
    /**
     * Only 0 or 2; the library also reports missing, disabled and invalid.
     */
    public int b(Context context, int min) { return v >= min ? 0 : 2; }
}
