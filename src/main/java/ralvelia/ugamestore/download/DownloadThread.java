/*
 * Downloads one file over HTTP into the download directory, resuming from a .part file and
 * reporting through abstract callbacks that a subclass implements. run checks the storage, skips
 * the network when the finished file already exists, and asks for the remaining byte range. It
 * copies the body in 4 KiB chunks and renames the .part file on success. The public state field is
 * shared with other threads: setting it to 3 while running pauses the copy and keeps the partial
 * file for a later resume.
 */
package ralvelia.ugamestore.download;

import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

import ralvelia.ugamestore.network.DeviceInfo;

public abstract class DownloadThread extends Thread
{	
	/**
	 * The download directory plus the URL text after its last slash; data is written first to this
	 * path with .part appended.
	 */
	private String localFile;
	
	public int gameId;
	public String url;
	public int completeSize;
	public int totalSize;
	/**
	 * 3 is also the pause request checked inside the copy loop.
	 */
	public int state = 3;
	
	public DownloadThread( int id, String u )
	{
		gameId = id;
		url = u;
		localFile = DeviceInfo.getDownloadDir()
			+ url.substring(url.lastIndexOf("/") + 1);
		Log.w("DownloadCFGThread", "mLocalFile=" + localFile);
	}
	
	public void run()
	{
		state = 2;
		if( !DeviceInfo.isSdcardMounted() )
		{
			onError( gameId, 2 );
			return;
		}
		
		File dlDir = new File( DeviceInfo.getDownloadDir() );
		if( !dlDir.exists() && !dlDir.mkdir() )
		{
			onError( gameId, 2 );
			return;
		}
		
		File file = new File( localFile );
		// An existing final file counts as done without contacting the server.
		if( file.exists() )
		{
			onComplete(gameId);
			return;
		}

		RandomAccessFile outStream = null;
		InputStream inStream = null;
		HttpURLConnection urlConn = null;
		try
		{
			// Reopening the .part file and seeking to its length resumes where an earlier run
			// stopped; rwd mode writes each chunk's content to storage synchronously.
			outStream = new RandomAccessFile(localFile + ".part", "rwd");
			completeSize = (int)outStream.length();
			outStream.seek(completeSize);
			
			URL u = new URL(url);
			urlConn = (HttpURLConnection)u.openConnection();
			urlConn.setRequestProperty("Range", "bytes=" + completeSize + "-");
			urlConn.setDoInput(true);
			urlConn.setInstanceFollowRedirects(true);
			urlConn.setConnectTimeout(90000);
			urlConn.setReadTimeout(90000);
			boolean is = urlConn.getInstanceFollowRedirects();
			if (is)
				Log.w("DownloadCFGThread", "true");
			urlConn.connect();
			// A full body (200 instead of 206) replaces whatever the .part file held.
			if( completeSize > 0 && urlConn.getResponseCode() == HttpURLConnection.HTTP_OK )
			{
				completeSize = 0;
				outStream.setLength(0);
			}
			// With 1000 bytes on disk and a 206 reply of 4000 bytes, totalSize is 5000; after a
			// 200 reset it is just the full body length.
			totalSize = urlConn.getContentLength() + completeSize;
			Log.w("DownloadCFGThread", "game size = " + totalSize);
			// This also catches an unknown length: getContentLength returns -1, so with nothing on
			// disk totalSize is -1 and 0 >= -1 holds.
			if( completeSize >= totalSize )
			{
				Log.e("DownloadCFGThread", "mCompeleteSize >= mSize, this is a error!");
				state = 12;
				outStream.close();
				// the partial file is unusable, start over next time
				new File(localFile + ".part").delete();
				onError( gameId, 4 );
				return;
			}
			
			// Remaining bytes divided by 1024, e.g. (5000 - 1000) / 1024 = 3, compared with
			// getAvailableSdcardSize.
			int leftSize = (totalSize - completeSize) / 1024;
			if( leftSize > DeviceInfo.getAvailableSdcardSize() )
			{
				onError( gameId, 3 );
				return;
			}
			inStream = urlConn.getInputStream();
			byte[] data = new byte[4 * 1024];
			while (true)
			{
				int len = inStream.read(data);
				if (len == -1)
				{
					// Reaching end of stream while state is 3 leaves the download paused, so the
					// check after the loop returns without renaming.
					if( state != 3 )
					{
						state = 5;
						inStream.close();
					}
					break;
				}
				outStream.write(data, 0, len);
				completeSize += len;
				
				onProgress( gameId, completeSize );
				
				// The pause check runs only after a chunk is written and reported, so up to 4 KiB
				// more lands on disk after the request.
				if( state == 3 )
				{
					onPause( gameId );
					break;
				}
			}
			
			// When paused, the finally block closes the streams and the .part file stays for the
			// next Range request.
			if( state == 3 )
			{
				return;
			}
			
			outStream.close();
			
			new File(localFile + ".part").renameTo(new File(localFile));
			
			onComplete( gameId );
		}catch( ConnectTimeoutException e ){
			e.printStackTrace();
			onTimeout( gameId );
		}catch( SocketTimeoutException e ){
			e.printStackTrace();
			onTimeout( gameId );
		}catch( ClientProtocolException e ){			
			e.printStackTrace();
			onError( gameId, 1 );
		}catch( Exception e ){
			e.printStackTrace();
			onError( gameId, 1 );
		}finally{			
			try
			{				
				if( inStream != null )
					inStream.close();
				if( outStream != null )
					outStream.close();
				if( urlConn != null )
					urlConn.disconnect();
			}catch( Exception e ){
				e.printStackTrace();
				onError( gameId, 4 );				
			}
		}
	}
	
	public abstract void onComplete( int id );
	
	public abstract void onTimeout( int id );
	
	public abstract void onProgress( int id, int size );
		
	public abstract void onError( int id, int errorType );
	
	public abstract void onPause( int id );
}
