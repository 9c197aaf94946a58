/*
 * Dialog button that closes the dialog and then opens the login screen from the context it was
 * built with.
 */
package ralvelia.ugamestore;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import ralvelia.ugamestore.subactivity.LoginActivity;

class LoginDialogClickListener implements DialogInterface.OnClickListener{

	private final Context context;
	
	LoginDialogClickListener(Context ctx){
		context = ctx;
	}
			
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}
}
