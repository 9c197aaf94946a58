/*
 * Dialog button handler that dismisses the dialog it belongs to and does nothing else, whatever
 * button index is passed in.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class LibaoDialogDismissListener implements DialogInterface.OnClickListener {
    final LibaoActivity activity;

    LibaoDialogDismissListener(LibaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
