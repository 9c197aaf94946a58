/*
 * Positive-button handler for the dialog that LibaoFragment.showCodeDialog builds: it closes the
 * dialog, copies the shown code to the system clipboard, then confirms with a long toast.
 */
package ralvelia.ugamestore.subactivity;

import android.content.ClipData;
import android.content.DialogInterface;
import android.os.Build;
import android.text.ClipboardManager;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.GenericMethod;

class CopyLibaoCodeListener implements DialogInterface.OnClickListener {
	
	final LibaoFragment fragment;
	
	private final String code;
	
	@SuppressWarnings("deprecation")
	public void onClick(DialogInterface dialog, int which) {
		// copy code to clip board
		dialog.dismiss();
		// Below API 11 only the text-only android.text clipboard exists; from 11 the
		// android.content manager takes a ClipData labelled "label" that holds the code.
		if (Build.VERSION.SDK_INT < 11) {
			final ClipboardManager cm = (ClipboardManager) fragment.getActivity()
					.getSystemService("clipboard");
			cm.setText(code);
		} else {
			final android.content.ClipboardManager cm = (android.content.ClipboardManager) fragment.getActivity()
					.getSystemService("clipboard");
			final ClipData cd = ClipData.newPlainText("label", code);
			cm.setPrimaryClip(cd);
		}
		GenericMethod.showLongToast(fragment.context,
				fragment.getString(R.string.copy_to_clipboar));
	}
	
	CopyLibaoCodeListener(LibaoFragment lf, String copyCode) {
		fragment = lf;
		code = copyCode;
	}
}
