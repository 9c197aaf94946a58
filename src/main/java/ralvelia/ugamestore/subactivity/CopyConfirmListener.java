package ralvelia.ugamestore.subactivity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

/**
 * Copy button of the gift pack code dialogs (gift packs and my gift packs): puts the code on the clipboard and confirms with a toast.
 */
class CopyConfirmListener implements DialogInterface.OnClickListener {

	final Activity activity;

	private final String code;

	CopyConfirmListener(Activity activity, String code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("label", code));
		GenericMethod.showLongToast(activity, activity.getString(R.string.copy_to_clipboar));
	}
}
