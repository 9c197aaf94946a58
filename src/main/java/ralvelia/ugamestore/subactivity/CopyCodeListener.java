/*
 * Dialog button handler for a gift code: when pressed it closes the dialog, puts the code on the
 * system clipboard and shows a long toast taken from the fragment's strings.
 */
package ralvelia.ugamestore.subactivity;

import android.content.ClipData;
import android.content.DialogInterface;
import android.os.Build;
import android.text.ClipboardManager;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.GenericMethod;

class CopyCodeListener implements DialogInterface.OnClickListener {
	
	final GiftFragment page;

	@SuppressWarnings("deprecation")
	public void onClick(DialogInterface dialog, int which) {
		// copy code to clip board
		dialog.dismiss();
		// API levels below 11 only have the text-only android.text clipboard; newer levels take a
		// ClipData that carries a plain-text label.
		if (Build.VERSION.SDK_INT < 11) {
			final ClipboardManager cm = (ClipboardManager) page.getActivity()
					.getSystemService("clipboard");
			cm.setText(code);
		} else {
			final android.content.ClipboardManager cm = (android.content.ClipboardManager) page.getActivity()
					.getSystemService("clipboard");
			final ClipData cd = ClipData.newPlainText("label", code);
			cm.setPrimaryClip(cd);
		}
		GenericMethod.showLongToast(page.context,
				page.getString(R.string.copy_to_clipboar));
	}
	
	private final String code;
	
	CopyCodeListener(GiftFragment g, String co) {
		page = g;
		code = co;
	}
}
