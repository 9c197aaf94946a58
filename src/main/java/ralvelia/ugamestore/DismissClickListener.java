/*
 * A dialog button listener whose only action is to dismiss the dialog that was clicked.
 */
package ralvelia.ugamestore;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final UgameStoreMainActivity activity;
	DismissClickListener(final UgameStoreMainActivity activity){
		this.activity = activity;
	}
    @Override  
    public void onClick(DialogInterface dialog, int which) {  
        dialog.dismiss();  
    }  
}
