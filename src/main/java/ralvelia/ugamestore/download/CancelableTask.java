/*
 * run makes two passes over the same file. A ZipFile pass adds up the uncompressed sizes, giving
 * the progress total and the space check. A ZipInputStream pass then writes each entry out.
 * onStart always comes first, and at most one of onOpenFileError, onNoSpace, onUnzipError or
 * onFinish ends the run; the last two are skipped once cancel has been called.
 */
package ralvelia.ugamestore.download;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.network.DeviceInfo;

/**
 * Unzips a downloaded game package (zipFileName in the download folder) into resPath on external
 * storage, reporting through the callbacks. An .apk entry goes beside the package, named as
 * GenericMethod.toApkPath gives it. cancel() stops the work at the next chunk with no callback.
 */
public abstract class CancelableTask extends Thread {

	private final int gameId;
	private final String resPath;
	private final String zipFileName;
	/**
	 * Volatile because cancel is called from another thread while both copy loops read the flag.
	 */
	private volatile boolean cancelled = false;

	public CancelableTask(int gameId, String resPath, String zipFileName) {
		this.gameId = gameId;
		this.resPath = resPath;
		this.zipFileName = zipFileName;
	}

	public abstract void onStart(int gameId);

	public abstract void onProgress(int gameId, long totalBytes, long doneBytes);

	public abstract void onFinish(int gameId);

	public abstract void onOpenFileError(int gameId);

	public abstract void onNoSpace(int gameId);

	public abstract void onUnzipError(int gameId);

	public void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		onStart(gameId);
		String zipPath = DeviceInfo.getDownloadDir() + zipFileName;
		long total = 0;
		try {
			ZipFile zip = new ZipFile(zipPath);
			for (Enumeration e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				// Folders and entries whose size is unknown (reported as -1) are left out of the
				// total.
				if (!entry.isDirectory() && entry.getSize() > 0) {
					total += entry.getSize();
				}
			}
			zip.close();
		} catch (IOException e) {
			e.printStackTrace();
			onOpenFileError(gameId);
			return;
		}
		// Compares the total, divided down to whole KB, with DeviceInfo.getAvailableSdcardSize().
		if (total / 1024 > DeviceInfo.getAvailableSdcardSize()) {
			onNoSpace(gameId);
			return;
		}
		File target = new File(Environment.getExternalStorageDirectory(), resPath);
		try {
			// The canonical path ends with a separator, so a sibling folder whose name starts with
			// the same text does not count as inside it.
			String base = target.getCanonicalPath() + File.separator;
			long done = 0;
			byte[] buffer = new byte[16 * 1024];
			ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
			try {
				ZipEntry entry;
				// Cancel is checked before each entry, and the inner loop checks it before each
				// chunk; the file being written when cancel lands is closed as far as it got.
				while ((entry = in.getNextEntry()) != null && !cancelled) {
					File file = GenericMethod.isApkFile(entry.getName())
							? new File(GenericMethod.toApkPath(zipPath))
							: new File(target, entry.getName());
					// Each non-apk entry must resolve inside the target folder; a name such as
					// ../x would escape it, and such an entry aborts the whole unzip with
					// onUnzipError.
					if (!GenericMethod.isApkFile(entry.getName())
							&& !(file.getCanonicalPath() + File.separator).startsWith(base)) {
						throw new IOException("Zip entry outside the target folder: " + entry.getName());
					}
					if (entry.isDirectory()) {
						file.mkdirs();
						continue;
					}
					// Creates missing parent folders, because an entry can come before its folder
					// entry or have none.
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					try {
						int n;
						while ((n = in.read(buffer)) != -1 && !cancelled) {
							out.write(buffer, 0, n);
							done += n;
							// Called on this worker thread once per chunk of up to 16 KB; done can
							// exceed total when some entry sizes were unknown.
							onProgress(gameId, total, done);
						}
					} finally {
						out.close();
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException that occurs after cancel produces no callback.
			if (!cancelled) {
				onUnzipError(gameId);
			}
			return;
		}
		if (!cancelled) {
			onFinish(gameId);
		}
	}
}
