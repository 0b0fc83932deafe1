// Stand-in for the Play services error-dialog fragment helper: shows the dialog for the activity.
package n1;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

public class e_2 {
    public static void e(Activity activity, Dialog dialog, String tag, DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        dialog.show();
    }
}
