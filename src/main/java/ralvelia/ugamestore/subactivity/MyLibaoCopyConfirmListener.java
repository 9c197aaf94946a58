package ralvelia.ugamestore.subactivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

/**
 * Copy button of the gift code dialog: puts the code on the clipboard and confirms with a toast.
 */
class MyLibaoCopyConfirmListener implements DialogInterface.OnClickListener {

	final MyLibaoActivity activity;

	private final String code;

	MyLibaoCopyConfirmListener(MyLibaoActivity activity, String code) {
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
