/*
 * Dialog button handler that only dismisses its dialog; neither the button index nor the stored
 * activity affects the result.
 */
package ralvelia.ugamestore.subactivity;

import android.content.DialogInterface;

class LibaoErrorDismissListener implements DialogInterface.OnClickListener {
    final LibaoActivity activity;

    LibaoErrorDismissListener(LibaoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
