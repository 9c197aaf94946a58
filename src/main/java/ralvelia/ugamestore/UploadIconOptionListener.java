package ralvelia.ugamestore;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Handles the choice in the avatar dialog: item 0 takes a picture with the camera into
 * xuusericon.jpg on external storage, item 1 picks an image from the gallery. The main screen's
 * onActivityResult crops the result and uploads it.
 */
class UploadIconOptionListener implements DialogInterface.OnClickListener {

	final UploadIconClickListener parent;

	UploadIconOptionListener(UploadIconClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UgameStoreMainActivity activity = parent.activity;
		if (which == 0) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File file = new File(Environment.getExternalStorageDirectory() + "/xuusericon.jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			activity.startActivityForResult(intent, activity.cameraRequestCode);
		} else if (which == 1) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			activity.startActivityForResult(intent, activity.galleryRequestCode);
		}
	}
}
