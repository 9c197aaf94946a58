/*
 * Downloads one game file over HTTP into a .part file and resumes from that file's length with a
 * Range request, then renames the file to its final name. run checks storage, refuses paths
 * outside the download directory and accepts an existing full-size file. It reports progress per
 * buffer, pause, completion, timeout or a numeric code through abstract callbacks. Another thread
 * stops the transfer with setStatus(3).
 */
package ralvelia.ugamestore.download;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

import ralvelia.ugamestore.network.DeviceInfo;
import ralvelia.ugamestore.network.UserPrefs;

public abstract class DownloadThread2 extends Thread {
	private int    gameId;
	private String gameName;

	private String url;
	private String pkgName;

	private String fileName;
	private String localFile;
	private int   completedSize;
	private int    size;

	/**
	 * volatile because setStatus is called from another thread while run's loop reads the value.
	 */
	private volatile int    status;

	public abstract void onStatusChanged(int gameId, int code);
	public abstract void onTimeout(int gameId);
	public abstract void onPaused(int gameId);
	public abstract void onComplete(int gameId);
	public abstract void onProgress(int gameId, int size);

	// --------------------------------------------
	// codes passed to onStatusChanged:
	// 1: network error
	// 2: no sd card
	// 3: not enough space on sd card
	// 4: write file error
	// 5: file size error
	// --------------------------------------------
	public DownloadThread2(int gameId, String gameName, String fileName, String pkgName, String url, int size,
			int completedSize, int status) {
		super();
		this.status = 3;
		this.gameId = gameId;
		this.gameName = gameName;
		this.fileName = fileName;
		this.pkgName = pkgName;
		this.url = url;
		this.size = size;
		this.completedSize = completedSize;
		this.status = status;
		this.localFile = DeviceInfo.getDownloadDir() + this.fileName;
        Log.w("DownloadGameThread", "mLocalFile="+this.localFile);
	}

	public void setStatus(int s) {
		this.status = s;
	}

	/**
	 * Canonical paths resolve .. and links first. The appended separator stops /sd/dl from
	 * matching /sd/dl2/x, and any IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void run() {

		HttpURLConnection conn = null;
		File fDir;
		File fLocal;
		File fParent;
		RandomAccessFile fout = null;
		InputStream in = null;
		long fileSize = 0;

		status = 2;

		// 1.is sd card ok?
		if (!DeviceInfo.isSdcardMounted()) {
			this.onStatusChanged(this.gameId, 2);
			return;
		}
		// 2.is downloads folder ok?
		fDir = new File(DeviceInfo.getDownloadDir());
		if (!fDir.exists()) {
			if (!fDir.mkdir()) {
				onStatusChanged(this.gameId, 2);
				return;
			}
		}
		// 3.is the file exist
		fLocal = new File(this.localFile);
		// fileName comes from the caller, so a name containing .. could resolve outside the
		// directory; such a path is refused with code 4.
		if (!isInsideDir(fDir, fLocal)) {
			onStatusChanged(this.gameId, 4);
			return;
		}
		if (fLocal.exists()) {
			// for game id -7, just delete the file and re download.
			if (-7 == this.gameId) {
				fLocal.delete();
			}
			else {
				fLocal = new File(this.localFile);
				fileSize = fLocal.length();

				// A size difference of up to 16 bytes still counts as complete. For a size of
				// 1000, a 1010-byte file completes, while a 1020-byte file is deleted and reported
				// with code 5.
				if (fileSize != this.size) {
					if (Math.abs(fileSize - this.size) > 16) {
						fLocal.delete();
						onStatusChanged(this.gameId, 5);
						Log.e("DownloadGameThread", "ERROR: fileSize = " + fileSize
									+ "realSize = " + this.size);
						return;
					}
				}
				onComplete(this.gameId);
				return;
			}
		}
		try {
			// 4,open local file
			fout = new RandomAccessFile(this.localFile + ".part", "rwd");
			// The .part file's length is the resume point, and seeking there makes new bytes
			// append.
			this.completedSize = (int) fout.length();
			fout.seek(this.completedSize);
			// 5. open url connection
			if(-7 == this.gameId){
				conn = (HttpURLConnection) (new URL(DeviceInfo.platform)).openConnection();
			}
			else {
				conn = (HttpURLConnection) (new URL("http://www.gamestore.example/api/store/download_game.php?gameid="
						+ this.gameId + "&userid=" + UserPrefs.userId + "&device_id=" + UserPrefs.deviceId
						+ "&lang=" + DeviceInfo.lang)).openConnection();
			}
			conn.setRequestProperty("Range", "bytes=" + this.completedSize
					+ "-");
			conn.setDoInput(true);
			conn.setInstanceFollowRedirects(true);
			conn.setConnectTimeout(90000);
			conn.setReadTimeout(90000);
			if (conn.getInstanceFollowRedirects()) {
				Log.w("DownloadGameThread", "true");
			}
			// 6. open connection, get the input stream
			conn.connect();
			// A 200 reply rather than 206 to a non-zero Range means the whole file is coming, so
			// the partial data is discarded and writing restarts at 0.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && this.completedSize > 0) {
				this.completedSize = 0;
				fout.setLength(0);
			}
			int contentLength = conn.getContentLength();
			// For example, 4000 bytes on disk plus a Content-Length of 6000 gives 10000. A length
			// of -1 (unknown) skips the next check.
			this.size = this.completedSize + contentLength;
			Log.w("DownloadGameThread", "game size = " + this.size);
			// With a known length this holds only when Content-Length is 0.
			if (contentLength >= 0 && this.completedSize >= this.size) {
				Log.e("DownloadGameThread", "mCompeleteSize >= mSize, this is a error!");
				this.status = 12;
				fout.close();
				this.onStatusChanged(this.gameId, 5);
				return;
			}

			// 7. is storage free space enough
			if ( (this.size - this.completedSize)/1024 > DeviceInfo.getAvailableSdcardSize()){
				this.onStatusChanged(this.gameId, 3);
				return;
			}

			in = conn.getInputStream();
			byte[] buffer = new byte[1024*16];
			while(true) {
				int numRead = in.read(buffer);
				if (numRead == -1) {
					break;
				}
				fout.write(buffer, 0, numRead);
				this.completedSize += numRead;
				// status 3 is set through setStatus() to stop the transfer
				if(this.status == 3) {
					this.onPaused(this.gameId);
					break;
				}
				else {
					this.onProgress(this.gameId, this.completedSize);
				}

			}

			if (this.status != 3) {
				this.status = 5;
				in.close();
				in = null;
			}
			else {
				// The finally block still closes everything, and the .part file remains for
				// resuming.
				return;
			}
			fout.close();
			fout = null;

			fParent = new File(this.localFile + ".part");
			// Only a finished transfer gets the final name, which step 3 checks on the next run.
			fParent.renameTo(new File(this.localFile));

			this.onComplete(this.gameId);
		}
        catch (ConnectTimeoutException e) {
        	e.printStackTrace();
			this.onTimeout(this.gameId);
        }
        catch (SocketTimeoutException e) {
        	e.printStackTrace();
			this.onTimeout(this.gameId);
        }
        catch (ClientProtocolException e) {
        	e.printStackTrace();
			this.onStatusChanged(this.gameId, 1);
        }
        catch (Exception e) {
        	e.printStackTrace();
			this.onStatusChanged(this.gameId, 1);
        }
        finally {
			try {
				if (in != null) {
					in.close();
				}
				if (fout != null) {
					fout.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
            catch (Exception e) {
            	e.printStackTrace();
    			// A failure while closing reports code 4, possibly after another callback has
    			// already run.
    			this.onStatusChanged(this.gameId, 4);
            }
        }
	}
}
