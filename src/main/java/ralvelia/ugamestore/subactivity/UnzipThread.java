/*
 * Extracts a zip archive on a background thread in two passes. The first pass sums the
 * uncompressed sizes of all file entries. The second writes each entry under the target directory,
 * except that an APK entry goes to the path GenericMethod.toApkPath gives for the archive. Results
 * go to UnzipActivity's progressReceiver as messages whose arg1 is the state code. The volatile
 * state is shared with the UI thread, which can set it through cancel or requestQuit, and both
 * passes poll it to stop early.
 */
package ralvelia.ugamestore.subactivity;

import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ralvelia.ugamestore.GenericMethod;

class UnzipThread extends Thread {
    final UnzipActivity activity;

    private String zipPath;
    private String targetDir;
    // state and message codes: 1 started, 2 size counted, 3 open failed, 4 finished,
    // 5 unzip failed, 6 unzipping, 7 cancelled, 8 quit requested
    private volatile int state = 1;
    /**
     * Guards state changes that either thread can make, so the move from 2 to 6 in run cannot
     * overwrite a cancel that has already landed.
     */
    private final Object stateLock = new Object();
    /**
     * Sum of uncompressed sizes from the first pass, sent to the activity with code 2.
     */
    private int totalSize = 0;
    /**
     * Running byte count across all entries, sent as progress with code 6.
     */
    private int bytesWritten = 0;

    public UnzipThread(UnzipActivity activity, String zipPath, String targetDir) {
        this.activity = activity;
        this.zipPath = zipPath;
        this.targetDir = targetDir;
    }

    /**
     * Walks the entry headers without reading their data and stops early once cancelled. An entry
     * whose size is not in its local header reports -1, and += narrows each long size to int.
     */
    private int totalUncompressedSize(String zipFileName) throws IOException {
        ZipEntry entry;
        int totalSize = 0;

        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileName));
        try {
            while((entry = inZip.getNextEntry()) != null && 7 != state) {
                if(!entry.isDirectory()) {
                    totalSize +=  entry.getSize();
                }
            }
        } finally {
            // Closing in finally releases the file even when reading a header throws.
            inZip.close();
        }
        return totalSize;
    }

    /**
     * Builds the output file for an entry and rejects any name whose canonical path leaves the
     * target directory, such as "../x". The prefix includes a trailing separator, so
     * "/data/out2/a" does not pass as inside "/data/out".
     */
    private static File resolveEntry(String targetDirectory, String name) throws IOException {
        File file = new File(targetDirectory + File.separator + name);
        String basePath = new File(targetDirectory + File.separator).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // A canonical path usually lacks a trailing separator but the root keeps one, so the
        // separator is added only when it is missing.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if(!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry outside target directory: " + name);
        }
        return file;
    }

    private void extractZip(String zipFileName, String targetDirectory) throws IOException {
        ZipEntry entry;
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileName));
        try {
        // Stops before the next entry once cancel (7) or requestQuit (8) has been called.
        while ((entry = inZip.getNextEntry()) != null && 7 != state &&
                8 != state) {
            String szName = entry.getName();
            if (entry.isDirectory()) {
                // Directory names end with '/', which is cut off before resolving; "assets/"
                // becomes "assets".
                szName = szName.substring(0, szName.length() - 1);
                File folder = resolveEntry(targetDirectory, szName);
                folder.mkdirs();
            }
            else {
                Log.w("UnzipActivity", "szName = " + szName);
                String finalPath = "";
                // An APK entry is written to the path derived from the archive name, not under the
                // target directory.
                if(GenericMethod.isApkFile(szName)) {
                    finalPath = GenericMethod.toApkPath(zipFileName);
                }
                else {
                    finalPath = resolveEntry(targetDirectory, szName).getPath();
                }
                File file = new File(finalPath);
                File parentDir = file.getParentFile();
                if(parentDir != null) {
                    // Creates any missing parent folders, since a file entry can come before its
                    // folder's entry or without one.
                    parentDir.mkdirs();
                }
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                try {
                byte[] buffer = new byte[1024];

                int readedBytes = 0;
                int chunkCount = 0;

                // Copies in 1 KB chunks and checks for cancel or quit after each write, so a stop
                // can leave the current file partly written.
                while ((readedBytes = inZip.read(buffer)) != -1) {
                    out.write(buffer, 0, readedBytes);
                    bytesWritten = bytesWritten + readedBytes;
                    ++chunkCount;
                    if(7 == state || 8 == state) {
                        break;
                    }

                    // Every 100 chunks, about 100 KB, it flushes and reports bytesWritten, but
                    // only while the state is still 6.
                    if(chunkCount%100 == 0) {
                        out.flush();
                        if(6 == state) {
                            Message msg = Message.obtain();
                            msg.arg1 = 6;
                            msg.arg2 = bytesWritten;
                            activity.progressReceiver.sendMessage(msg);
                        }
                    }

                }
                out.flush();
                } finally {
                    out.close();
                }
            }
        }
        } finally {
            inZip.close();
        }
    }

    public void cancel() {
        synchronized (stateLock) {
            state = 7;
        }
    }

    public void requestQuit() {
        synchronized (stateLock) {
            state = 8;
        }
    }

    @Override
    public void run() {
        state = 1;
        try {
            // Any failure to open or read the archive during counting becomes state 3.
            totalSize = totalUncompressedSize(zipPath);
        }
        catch(Exception e) {
            e.printStackTrace();
            state = 3;
        }

        // Moves to 2 only if counting neither failed nor was interrupted; a cancel during counting
        // leaves 7.
        if(1 == state) {
            state = 2;
        }

        // Here the state is 2, 3 or 7, or 8 if requestQuit came during counting. State 2 reports
        // the size and falls into the default branch, as does 8, whose extraction loop stops
        // before its first entry.
        switch(state) {
            case 2: {
                Message msg = Message.obtain();
                msg.arg1 = 2;
                msg.arg2 = totalSize;
                activity.progressReceiver.sendMessage(msg);
            }
            // falls through to the extraction
            default: {
                synchronized (stateLock) {
                    // Switching to 6 under the lock means that a cancel arriving first keeps its
                    // 7, and extraction then stops before the first entry.
                    if(2 == state) {
                        state = 6;
                    }
                }
                try {
                    extractZip(zipPath, targetDir);
                }
                catch(Exception e) {
                    e.printStackTrace();
                    state = 5;
                }

                // Only an extraction that ended with no cancel, quit or exception counts as
                // success (4).
                if(6 == state) {
                    state = 4;
                }

                String willDeletePath = "";

                // On success the archive is deleted; on error or cancel the APK path derived from
                // the archive is deleted instead.
                switch(state) {
                    case 4: {
                        Message msg = Message.obtain();
                        msg.arg1 = 4;
                        activity.progressReceiver.sendMessage(msg);
                        willDeletePath = zipPath;
                        break;
                    }
                    case 5: {
                        Message msg = Message.obtain();
                        msg.arg1 = 5;
                        activity.progressReceiver.sendMessage(msg);
                        willDeletePath = GenericMethod.toApkPath(zipPath);
                        break;
                    }
                    case 7: {
                        Message msg = Message.obtain();
                        msg.arg1 = 7;
                        activity.progressReceiver.sendMessage(msg);
                        willDeletePath = GenericMethod.toApkPath(zipPath);
                        break;
                    }
                    default:
                        break;
                }
                File file = new File(willDeletePath);
                if(file.exists()) {
                    file.delete();
                }
                break;
            }
            case 3: {
                // Counting failed, so code 3 is reported and extraction is never attempted.
                Message msg = Message.obtain();
                msg.arg1 = 3;
                activity.progressReceiver.sendMessage(msg);
                break;
            }
            case 7: {
                // Cancelled during counting, so code 7 is reported and extraction is skipped.
                Message msg = Message.obtain();
                msg.arg1 = 7;
                activity.progressReceiver.sendMessage(msg);
                break;
            }
        }

    }
}
