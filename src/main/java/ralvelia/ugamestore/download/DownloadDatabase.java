/*
 * Keeps a record of each game download in a private SQLite table, one row per game_id, shared
 * process-wide through a reference-counted singleton. Callers pair every getInstance with a
 * release; the last release closes the database, after which the write methods do nothing and the
 * queries return null. Writes reuse lazily compiled statements under a lock on the database
 * object. The two queries split rows by dl_state around 5 and rebuild DownloadTask objects from
 * them.
 */
package ralvelia.ugamestore.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Vector;

public class DownloadDatabase
{
	/**
	 * Shared by all callers until refCount drops back to zero.
	 */
	private static DownloadDatabase instance;
	
	private SQLiteDatabase database;
	
	private SQLiteStatement insertStatement;
	private SQLiteStatement deleteStatement;
	private SQLiteStatement updateSizeStatement;
	private SQLiteStatement updateStateStatement;
	private SQLiteStatement updateDataStatement;
	private SQLiteStatement updateNameStatement;
	
	/**
	 * Counts getInstance calls not yet matched by release; for example two getInstance calls and
	 * one release keep the database open.
	 */
	private static int refCount = 0;
	
	private DownloadDatabase( Context context )
	{
		database = context.openOrCreateDatabase( "download.db", Context.MODE_PRIVATE, null );
		upgradeDatabase();
	}
	
	/**
	 * Creates the instance on first use, opening or creating download.db and bringing its schema
	 * to version 1, then counts the caller as one more holder.
	 */
	public synchronized static DownloadDatabase getInstance( Context context )
	{
		if( instance == null )
		{
			instance = new DownloadDatabase( context );
		}
		
		synchronized( instance )
		{
			++refCount;
			return instance;
		}
	}
	
	/**
	 * When the count reaches zero the database is closed and the instance cleared, so the next
	 * getInstance opens a fresh connection.
	 */
	public synchronized static void release()
	{
		synchronized( instance )
		{
			--refCount;
			if( refCount == 0 )
			{
				instance.closeDatabase();
				instance = null;
			}
		}
	}
	
	private void closeDatabase()
	{
		if( database != null )
		{
			database.close();
			database = null;
		}
	}
	
	/**
	 * Version 0, a new file, creates the table and falls through into case 1, which keeps the
	 * existing table. Any other version drops and recreates the table, losing its rows. Every path
	 * ends at version 1.
	 */
	private void upgradeDatabase()
	{
		int verNumber = database.getVersion();
		switch( verNumber )
		{
		case 0:
			createTable();
		case 1:
			break;
		default:
			dropTable();
			createTable();
		}
		
		database.setVersion( 1 );
	}
	
	/**
	 * Rows inserted without dl_state or dl_size get 3 and 0 from the column defaults.
	 */
	private void createTable()
	{
		if( database != null )
		{
			database.execSQL(
				   "CREATE TABLE GameFile(" +
				    "game_id INTEGER NOT NULL PRIMARY KEY," +
				    "game_name TEXT NOT NULL," +
				    "file_name TEXT NOT NULL," +
				    "pkg_name TEXT NOT NULL," +
				    "sicon_url TEXT NOT NULL," +
				    "game_size TEXT NOT NULL," +
				    "dl_size INTEGER DEFAULT 0," +
				    "cfg_url TEXT NOT NULL," +
				    "pkg_data TEXT NOT NULL," +
				    "dl_state INTEGER DEFAULT 3)" );
		}
	}
	
	private void dropTable()
	{
		if( database != null )
			database.execSQL( "DROP TABLE GameFile" );
	}
	
	public void deleteGame( int id )
	{
		if( database != null )
		{
			synchronized( database )
			{
				// Each statement is compiled on first use and reused; rebinding and executing
				// under the database lock keeps concurrent callers from mixing their parameters.
				if( deleteStatement == null )
					deleteStatement = database.compileStatement(
							"DELETE FROM GameFile WHERE game_id = ?" );
				deleteStatement.bindLong( 1, id );
				deleteStatement.execute();
			}
		}
	}
	
	public void updateDownloadSize( int id, int size )
	{
		if( database != null )
		{
			synchronized( database )
			{
				if( updateSizeStatement == null )
					updateSizeStatement = database.compileStatement( "UPDATE GameFile " +
							"SET dl_size = ? WHERE game_id = ?" );
				updateSizeStatement.bindLong( 1, size );
				updateSizeStatement.bindLong( 2, id );
				updateSizeStatement.execute();
			}
		}
	}
	
	public void updatePkgName( int id, String pkg )
	{
		if( database != null )
		{
			synchronized( database )
			{
				if( updateNameStatement == null )
					updateNameStatement = database.compileStatement( "UPDATE GameFile " +
							"SET pkg_name = ? WHERE game_id = ?" );
				updateNameStatement.bindString( 1, pkg );
				updateNameStatement.bindLong( 2, id );
				updateNameStatement.execute();
			}
		}
	}
	
	/**
	 * INSERT OR IGNORE leaves an existing row with the same game_id untouched, so a repeat insert
	 * does not reset its progress or state.
	 */
	public void insertGame( int id, String name, String filename, String pkg, String icon, int size, int dlSize,
			String cfg, String data, int state )
	{
		if( database != null )
		{
			synchronized( database )
			{
				if( insertStatement == null )
					insertStatement = database.compileStatement( "INSERT OR IGNORE INTO GameFile(game_id,game_name,file_name,pkg_name," +
							"sicon_url,game_size,dl_size,cfg_url,pkg_data,dl_state) VALUES(?,?,?,?,?,?,?,?,?,?)" );
				insertStatement.bindLong( 1, id );
				insertStatement.bindString( 2, name );
				insertStatement.bindString( 3, filename );
				insertStatement.bindString( 4, pkg );
				insertStatement.bindString( 5, icon );
				// The integer size goes into the TEXT column game_size; SQLite stores it as text
				// and the queries read it back with getLong.
				insertStatement.bindLong( 6, size );
				insertStatement.bindLong( 7, dlSize );
				insertStatement.bindString( 8, cfg );
				insertStatement.bindString( 9, data );
				insertStatement.bindLong( 10, state );
				insertStatement.execute();
			}
		}
	}
	
	/**
	 * Returns rows whose dl_state is above 5 as DownloadTask objects carrying their stored state,
	 * an empty Vector when none match, or null once the database is closed.
	 */
	public Vector getCompletedGames()
	{
		Vector result = null;
		if( database != null )
		{
			result = new Vector();
			Cursor c = database.rawQuery( "SELECT game_id, game_name, file_name, pkg_name, " +
					"sicon_url, game_size, dl_size, cfg_url, pkg_data, dl_state FROM GameFile where dl_state > ?",
					new String[]{ Integer.toString( 5 ) } );
			if( c != null )
			{
				if( c.moveToFirst() )
				{
					do
					{
						// Cursor indexes 0 to 9 follow the SELECT list, which matches the
						// constructor's argument order.
						result.add( new DownloadTask((int)c.getLong( 0 ), c.getString( 1 ), c.getString( 2 ),
								c.getString( 3 ), c.getString( 4 ), (int)c.getLong( 5 ), (int)c.getLong( 6 ),
								c.getString( 7 ), c.getString( 8 ), (int)c.getLong( 9 ) ) );
					}while( c.moveToNext() );
				}
				
				c.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Changes only dl_state; a game_id with no row matches nothing and nothing changes.
	 */
	public void updateDownloadState( int id, int state )
	{
		if( database != null )
		{
			synchronized( database )
			{
				if( updateStateStatement == null )
					updateStateStatement = database.compileStatement( "UPDATE GameFile SET dl_state = ? WHERE game_id = ?" );
				updateStateStatement.bindLong( 1, state );
				updateStateStatement.bindLong( 2, id );
				updateStateStatement.execute();
			}
		}
	}
	
	public void updatePkgData( int id, String data )
	{
		if( database != null )
		{
			synchronized( database )
			{
				if( updateDataStatement == null )
					updateDataStatement = database.compileStatement("UPDATE GameFile SET pkg_data = ? WHERE game_id = ?");
				updateDataStatement.bindString( 1, data );
				updateDataStatement.bindLong( 2, id );
				updateDataStatement.execute();
			}
		}
	}
	
	/**
	 * Returns rows whose dl_state is below 5; a row at exactly 5 is returned by neither this query
	 * nor getCompletedGames.
	 */
	public Vector getPendingGames()
	{
		Vector result = null;
		if( database != null )
		{
			result = new Vector();
			Cursor c = database.rawQuery( "SELECT game_id, game_name, file_name, pkg_name, " +
					"sicon_url, game_size, dl_size, cfg_url, pkg_data FROM GameFile where dl_state < ?",
					new String[]{ Integer.toString( 5 ) } );
			if( c != null )
			{
				if( c.moveToFirst() )
				{
					do
					{
						// dl_state is not selected here, so each pending task is rebuilt with
						// state 3 whatever the row held.
						result.add( new DownloadTask((int)c.getLong( 0 ), c.getString( 1 ), c.getString( 2 )
							, c.getString( 3 ), c.getString( 4 ), (int)c.getLong( 5 ), (int)c.getLong( 6 ),
							c.getString( 7 ), c.getString( 8 ), 3 ) );
					}while( c.moveToNext() );
				}
				
				c.close();
			}
		}
		
		return result;
	}
}
