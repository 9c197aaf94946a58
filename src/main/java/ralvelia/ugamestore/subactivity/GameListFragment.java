/*
 * Shows one category of games as a paged list with two rows of poster images above it, and turns
 * each row's action into download, install or launch requests. onCreateView builds the list, then
 * requests the posters and the first page. PosterCallback2 and GameListCallback2 feed the replies
 * into parsePosters and parseGameList, which fill posters and gameList. GameScrollListener
 * requests further pages until noMoreData is set. The callbacks and listeners read and write this
 * fragment's package-visible fields directly, and their success and error handlers check detached
 * first.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.StatisticsHelper;
import ralvelia.ugamestore.adapter.GameInfo;
import ralvelia.ugamestore.adapter.PosterItem;
import ralvelia.ugamestore.download.DownloadTask;
import ralvelia.ugamestore.download.DownloadTask2;
import ralvelia.ugamestore.network.DeviceInfo;
import ralvelia.ugamestore.network.XiaouApi;
import ralvelia.ugamestore.network.VolleyCallback;
import ralvelia.ugamestore.network.VolleyClient;

public class GameListFragment extends Fragment
{
	/**
	 * Page size sent with each request; GameListCallback2 compares a reply's length with the same
	 * number, 10, to decide the list is complete.
	 */
	private final int pageSize = 10;

	ListView listView = null; // Remember to handle when detached

	/**
	 * Only GameListCallback2 writes this, and only to true; once set, the footer is removed and
	 * scrolling requests no further pages.
	 */
	protected boolean noMoreData = false;

	/**
	 * Values of loadState. The callbacks and GameScrollListener use the literals 0 and 1 instead
	 * of these names, so the numbers must stay as they are.
	 */
	private final int stateLoading = 0;
	private final int stateIdle = 1;

	Context context;

	List posters;
	/**
	 * True from onDestroyView until the next onCreateView; reply handlers return early while it is
	 * set, and the getters return null.
	 */
	boolean detached;
	int scrollState;
	/**
	 * Starts idle so a scroll to the end may request a page. GameListCallback2 sets it to 1 after
	 * a reply or error and to 0 in onComplete.
	 */
	int loadState = stateIdle;

	// for displaying resources needed
	private int screenWidth;
	private int screenHeight;

	// not really used
	private float density;

	private int densityDpi;

	// notifier message for downloads and empty list
	TextView messageText;
	/**
	 * These widgets and messageText stay null until showEmptyView first inflates the error layout.
	 * The retry listener is attached there, and the error callback checks getEmptyView before
	 * touching them.
	 */
	Button retryButton;
	ImageView loadingIcon;
	AnimationDrawable loadingAnimation;
	View footerView;

	/**
	 * Category filter sent with each page request. It is also passed to the detail screen as its
	 * type and mapped to a statistics key when a download starts.
	 */
	String category = "";
	private String sortOrder = "date";

	/**
	 * Supplied by setDownloadLists and read by parseGameList to give each game its state.
	 * installedGames is consulted only when downloadTasks is null, and pendingDownloads for any
	 * game not matched there, so these must be set before the first page arrives.
	 */
	private Vector downloadTasks = null;
	private Vector installedGames = null;
	private Vector pendingDownloads = null;
	private View contentView = null;

	private View posterHeader1 = null;
	private View posterHeader2 = null;

	/**
	 * Shared with the adapter, so rows are appended in place. Indexes into it are the positions
	 * used by the click listener and onGameAction.
	 */
	List gameList;

	private ralvelia.ugamestore.adapter.GameListAdapter2 gameAdapter;

	/**
	 * Guards the retry button against starting a second reload; RetryClickListener2 sets it and
	 * the error callback clears it.
	 */
	boolean refreshing = false;

	/**
	 * Does nothing when the view is gone or gameList has entries. On the first call with an empty
	 * list, it inflates the network_error layout, adds it to the list's parent and registers it as
	 * the list's empty view. It also stores that layout's widgets for the retry listener and error
	 * callback. Later calls only hide the list and show that view.
	 */
	final void showEmptyView()
	{
		if(listView == null)
		{
			return;
		}

		// Keep IFs here like this, so you can call showEmptyView at anytime
		if(gameList.size() == 0 && listView.getEmptyView() == null)
		{
			LayoutInflater inflater = getActivity().getLayoutInflater();
			LinearLayout errorView = (LinearLayout) inflater.inflate(R.layout.network_error, null);
			// CENTER_IN_PARENT only takes effect when the list's parent is a RelativeLayout.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);

			((ViewGroup) listView.getParent()).addView(errorView, lp);

			messageText = (TextView) errorView.findViewById(R.id.mtv);
			loadingIcon = (ImageView) errorView.findViewById(R.id.waitdh);
			// The icon's background must be an AnimationDrawable, since this cast and the start
			// and stop calls elsewhere depend on it.
			loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
			retryButton = (Button) errorView.findViewById(R.id.refreshbtn);
			retryButton.setOnClickListener(new RetryClickListener2(this));

			listView.setEmptyView(errorView);
		}
		else
		{
			if(gameList.size() == 0)
			{
				listView.setVisibility(View.GONE);
				listView.getEmptyView().setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Replaces posters with a new empty list before requesting, so parsePosters appends to a fresh
	 * list.
	 */
	private void resetPosters()
	{
		posters = new ArrayList();
		loadPosters();
	}

	/**
	 * Used by the retry path: posters are requested again only when no earlier reply filled the
	 * list, for example after a failed poster request.
	 */
	final void ensurePosters()
	{
		if(posters.size() == 0)
		{
			loadPosters();
		}
	}

	private void loadPosters()
	{
		VolleyCallback callback = new PosterCallback2(this);

		XiaouApi.getNetgamePosterList("zh_CN", callback);
	}

	/**
	 * Binds posters in order to the left and right images of the first header row, then of the
	 * second.
	 */
	private void bindPosters()
	{
		NetworkImageView[] images = new NetworkImageView[4];

		images[0] = (NetworkImageView) posterHeader1.findViewById(R.id.imageleft);
		images[1] = (NetworkImageView) posterHeader1.findViewById(R.id.imageright);
		images[2] = (NetworkImageView) posterHeader2.findViewById(R.id.imageleft);
		images[3] = (NetworkImageView) posterHeader2.findViewById(R.id.imageright);

		// Stops at the smaller of four and the poster count; with three posters, images 0 to 2 are
		// bound and the second header's right image is left as it was.
		for(int j = 0; j < 4 && j < posters.size(); j++)
		{
			images[j].setDefaultImageResId(R.drawable.default_poster_bg);

			VolleyClient.loadNetworkImage(((PosterItem) posters.get(j)).getPosterUrl(), images[j], ((PosterItem) posters.get(j)).getPosterUrl());

			// The index is stored as the tag so PosterClickListener can look up the matching
			// poster.
			images[j].setTag(j);
			images[j].setOnClickListener(new PosterClickListener(this));
		}
	}

	/**
	 * Runs from onCreate, before onCreateView, so the width, height and dpi are ready for header
	 * sizing and the adapter.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void initScreenMetrics()
	{
		int sdkInt = Build.VERSION.SDK_INT;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		densityDpi = dm.densityDpi;
	}

	/**
	 * The argument keys written here are the ones read back into category and sortOrder in
	 * onCreate(Bundle).
	 */
	public static GameListFragment newInstance(String arg, String sortOrder)
	{
		GameListFragment f = new GameListFragment();
		Bundle args = new Bundle();
		args.putString("mGameListArg", arg);
		args.putString("mGameListSort", sortOrder);
		f.setArguments(args);
		return f;
	}

	/**
	 * Appends a PosterItem for each entry holding game_id, game_name and poster_url; an entry
	 * missing any of them is skipped. The images are bound after the whole array is read.
	 */
	void parsePosters(JSONArray posterArray)
	{
		String  gameName  = "";
		String  posterURL = "";
		int     gameID = 0;
		
		for(int i = 0; i < posterArray.length(); i++)
		{
			try
			{
				gameID = posterArray.getJSONObject(i).getInt("game_id");
				gameName = posterArray.getJSONObject(i).getString("game_name");
				posterURL = posterArray.getJSONObject(i).getString("poster_url");
			}
			catch(JSONException e)
			{
				e.printStackTrace();
				continue;
			}
			
			PosterItem pi = new PosterItem(gameID, gameName, posterURL, "", 0);
			posters.add(pi);
		}
		
		bindPosters();
	}

	/**
	 * Requests pageSize games starting at offset, filtered by category and ordered by sortOrder;
	 * GameListCallback2 handles the reply.
	 */
	void loadGames(int offset)
	{
		VolleyCallback callback = new GameListCallback2(this);
		XiaouApi.getGamelistPhone("zh_CN", offset, pageSize, category, sortOrder, callback);
	}

	/**
	 * Turns each entry into a GameInfo, gives it a state, appends it and refreshes the adapter
	 * once at the end. An entry missing any required field is skipped whole. support_joystick,
	 * package_name with version_code, and libao are optional and fall back to 0 or an empty
	 * string.
	 */
	void parseGameList(JSONArray gameArray)
	{
		int gameId = 0;
		String gameName = "";
		String apkPkg = "";
		int version = 0;
		String gameFileType = "apk";
		String cat = "";
		String gameIcon = "";
		String gameSicon = "";
		String gameURL = "";
		int dlcount = 0;
		int score = 0;
		int recapkbytes = 0;
		String configURL = "";
		String localizationStr = "";
		String shortDescription = "";
		int supportJoystick = 0;

		int libao = 0;
		
		for(int i = 0; i < gameArray.length(); i++)
		{
			try
			{
				gameId = gameArray.getJSONObject(i).getInt("id");
				gameName = gameArray.getJSONObject(i).getString("name");
				gameFileType = gameArray.getJSONObject(i).getString("file_type");
				cat = gameArray.getJSONObject(i).getString("cat");
				gameIcon = gameArray.getJSONObject(i).getString("icon_url");
				gameSicon = gameArray.getJSONObject(i).getString("sicon_url");
				gameURL = gameArray.getJSONObject(i).getString("game_url");
				dlcount = gameArray.getJSONObject(i).getInt("download_cnt");
				score = gameArray.getJSONObject(i).getInt("score");
				recapkbytes = gameArray.getJSONObject(i).getInt("size");
				localizationStr = gameArray.getJSONObject(i).getString("game_lang");
				shortDescription = gameArray.getJSONObject(i).getString("game_info_short");
				
				if(gameArray.getJSONObject(i).has("cfg_file_url"))
				{
					configURL = gameArray.getJSONObject(i).getString("cfg_file_url");
				}
				else
				{
					configURL = "";
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
				continue;
			}
			// Reset per entry so a missing optional field does not keep the previous entry's
			// value.
			supportJoystick = 0; apkPkg = ""; version = 0; libao = 0;

			try
			{
				supportJoystick = gameArray.getJSONObject(i).getInt("support_joystick");
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}

			// Read together: if package_name is present but version_code is missing, the name is
			// kept and the version stays 0.
			try
			{
				apkPkg = gameArray.getJSONObject(i).getString("package_name");
				version = gameArray.getJSONObject(i).getInt("version_code");
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
			
			try
			{
				libao = gameArray.getJSONObject(i).getInt("libao");
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}

			GameInfo item = new GameInfo(gameId,
					gameName,
					apkPkg,
					version,
					gameFileType,
					cat,
					gameIcon,
					gameSicon,
					gameURL,
					configURL, // Config URL
					dlcount,
					score,
					recapkbytes,
					localizationStr,
					shortDescription,
					supportJoystick,
					0,
					0,
					0,
					0,
					libao);

			// A match in downloadTasks copies that task's status; without downloadTasks, a match
			// in installedGames sets state 3. Either match skips the pending lookup below.
			boolean needPause = false;
			if(downloadTasks != null)
			{
				// First check if this game is on download list
				for(int k = 0; k < downloadTasks.size(); k++)
				{
					if(gameId == ((DownloadTask2) downloadTasks.elementAt(k)).getGameId())
					{
						item.setState(((DownloadTask2) downloadTasks.elementAt(k)).getStatus());
						needPause = true;
						break;
					}
				}
			}
			else
			{
				for(int j = 0; j < installedGames.size(); j++)
				{
					if(gameId == ((DownloadTask) installedGames.elementAt(j)).gameId)
					{
						item.setState(3);
						needPause = true;
						break;
					}
				}
			}

			// Added before its state is final; later changes are made in place and shown at
			// notifyDataSetChanged.
			gameList.add(item);

			// A pending download supplies the unzip path, package name and status before the full
			// status update. Otherwise GenericMethod works the status out alone.
			if(needPause == false)
			{
				boolean pendingFound = false;

				for(int i2 = 0; i2 < pendingDownloads.size(); i2++)
				{
					if(gameId == ((DownloadTask) pendingDownloads.elementAt(i2)).gameId)
					{
						item.setUnzipPath(((DownloadTask) pendingDownloads.elementAt(i2)).pkgResPath);
						item.setPackageName(((DownloadTask) pendingDownloads.elementAt(i2)).pkgName);
						item.setState(((DownloadTask) pendingDownloads.elementAt(i2)).status);
						GenericMethod.updateGameStatusFull(item, context);
						pendingFound = true;
						break;
					}
				}

				if(!pendingFound)
				{
					GenericMethod.updateGameStatusFull(item, context);
					// State 9 with a package name differing from the reply's triggers one more
					// status update.
					if(9 == item.getState() && !item.getPackageName().equals(apkPkg))
					{
						GenericMethod.updateGameStatus(item, context);
					}

					// Only states above 5 are broadcast, for example 6, 9 or 10.
					if(item.getState() > 5)
					{
						GenericMethod.sendGameStatusBroadcast(item, context);
					}
				}
			}
		}

		gameAdapter.notifyDataSetChanged();
	}

	/**
	 * Acts on the tapped game by its state. 1 or 11 broadcasts a start request, 2 a pause and 3 a
	 * continue. 6 opens the downloaded package, 9 installs the APK and 10 launches the app. Any
	 * other state is ignored.
	 */
	void onGameAction(int position)
	{
		GameInfo item = (GameInfo) gameList.get(position);

		Intent intent = null;
		switch (item.getState()) 
		{
		case 1:
		case 11:
		{
			intent = new Intent("start_download_game");
			intent.setData(Uri.parse("package://"));
			intent.putExtra("download_game_id", item.getGameId());
			intent.putExtra("download_game_name", item.getGameName());
			intent.putExtra("download_game_pkgfilename",
					GenericMethod.buildApkFileName(item.getGameId(), item.getFileType()));
			intent.putExtra("download_game_pkgname", item.getPackageName());
			intent.putExtra("download_game_url", item.getSmallIconUrl());
			intent.putExtra("download_game_size", item.getSize());
			intent.putExtra("download_game_cfg_url", item.getCfgUrl());
			context.sendBroadcast(intent);

			// Only a start from state 1 or 11 is reported; the restarts in cases 6 and 9 send the
			// same broadcast without reporting.
			String dlClk = category;
			StatisticsHelper.reportGameDownload(context, StatisticsHelper.mapToDlCountKey(dlClk));
			StatisticsHelper.reportGameDownloadClick(context, StatisticsHelper.mapToDlCountKey(dlClk), item.getGameId(), position, 0);
		}	
		break;

		case 2:
		{
			intent = new Intent("pause_download_game");
			intent.putExtra("download_game_id", item.getGameId());
			intent.setData(Uri.parse("package://"));
			context.sendBroadcast(intent);
		}
		break;

		case 3:
		{
			intent = new Intent("continue_download_game");
			intent.putExtra("download_game_id", item.getGameId());
			intent.setData(Uri.parse("package://"));
			context.sendBroadcast(intent);
		}
		break;

		case 6:
		{
			// When the downloaded file is missing, the user is told and the same start broadcast
			// as case 1 is sent to fetch it again.
			if(GenericMethod.fileExists(
					DeviceInfo.getDownloadDir() +
					GenericMethod.buildApkFileName(item.getGameId(), item.getFileType())))
			{
				// A non-blank unzip path leads to preparing that directory; otherwise the game's
				// config URL is opened.
				if(GenericMethod.isNotBlank(item.getUnzipPath()))
				{
					GenericMethod.prepareUnzipDir(context,
							item.getGameId(),
							item.getUnzipPath());
				}
				else
				{
					GenericMethod.openGameConfig(context, item.getGameId(), item.getCfgUrl());
				}
			}
			else
			{
				// &#25991;&#20214;&#26410;&#25214;&#21040;&#65292;&#25552;&#31034;&#29992;&#25143;&#37325;&#26032;&#19979;&#36733;
				GenericMethod.showShortToast(context, getString(R.string.filenotexistreload));
				intent = new Intent("start_download_game");
				intent.setData(Uri.parse("package://"));
				intent.putExtra("download_game_id", item.getGameId());
				intent.putExtra("download_game_name", item.getGameName());
				intent.putExtra("download_game_pkgfilename",
						GenericMethod.buildApkFileName(item.getGameId(), item.getFileType()));				
				intent.putExtra("download_game_pkgname", item.getPackageName());
				intent.putExtra("download_game_url", item.getSmallIconUrl());
				intent.putExtra("download_game_size", item.getSize());
				intent.putExtra("download_game_cfg_url", item.getCfgUrl());
				context.sendBroadcast(intent);
			} 
		}
		break;

		case 9:
		{
			String apkPkgFile = DeviceInfo.getDownloadDir() +
					GenericMethod.buildApkFileName(item.getGameId(), item.getFileType());
			// A name that is not an APK path is converted with toApkPath before the existence
			// check and install.
			if(GenericMethod.isApkFile(apkPkgFile) == false)
			{
				apkPkgFile = GenericMethod.toApkPath(apkPkgFile);
			}
			
			if(GenericMethod.fileExists(apkPkgFile))
			{
				GenericMethod.installApk(context, apkPkgFile);
			}
			else
			{
				GenericMethod.showShortToast(context, getString(R.string.filenotexistreload));			
				intent = new Intent("start_download_game");
				intent.setData(Uri.parse("package://"));
				intent.putExtra("download_game_id", item.getGameId());
				intent.putExtra("download_game_name", item.getGameName());
				intent.putExtra("download_game_pkgfilename",
						GenericMethod.buildApkFileName(item.getGameId(), item.getFileType()));
				intent.putExtra("download_game_pkgname", item.getPackageName());
				intent.putExtra("download_game_url",
						item.getSmallIconUrl());
				intent.putExtra("download_game_size",
						item.getSize());
				intent.putExtra("download_game_cfg_url", item.getCfgUrl());
				context.sendBroadcast(intent);
			}			
		}
		break;

		case 10:
		{
			GenericMethod.launchApp(context, item.getPackageName());
		}
		break;

		default:
			break;
		}
	}

	/**
	 * Returns null once the view is destroyed.
	 */
	public ListView getListView()
	{
		if(detached)
		{
			return null;
		}
		else
		{
			return listView;
		}
	}

	public List getGameList()
	{
		if(detached)
		{
			return null;
		}
		else
		{
			return gameList;
		}
	}

	/**
	 * Builds, in order, two poster header rows, a poster request, a footer, the adapter over a
	 * fresh gameList, the listeners and the first page request. Headers and footer are added
	 * before setAdapter, which older platform versions require.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		context = getActivity();
		contentView = inflater.inflate(R.layout.fragmentgamelist, null);
		listView = (ListView) contentView.findViewById(R.id.mlistview);

		posterHeader1 = inflater.inflate(R.layout.networkheader, null);
		posterHeader2 = inflater.inflate(R.layout.networkheader, null);

		// Height is 22.5% of the width less 12dp. For example, 1080 pixels at 480 dpi gives (1080
		// - 480*12/160) * 0.225 = 1044 * 0.225 = 234.9, truncated to 234.
		AbsListView.LayoutParams hp =
				new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) ((float) (screenWidth - densityDpi * 12 / 160) * 0.225f));

		LinearLayout hc_p1 = (LinearLayout) posterHeader1.findViewById(R.id.netheader);
		LinearLayout hc_p2 = (LinearLayout) posterHeader2.findViewById(R.id.netheader);

		hc_p1.setLayoutParams(hp);
		hc_p2.setLayoutParams(hp);

		listView.addHeaderView(hc_p1);
		listView.addHeaderView(hc_p2);

		resetPosters();

		footerView = inflater.inflate(R.layout.footer, null);
		listView.addFooterView(footerView);

		// Created here, so each new view starts empty and reloads from offset 0.
		gameList = new ArrayList();
		gameAdapter = new GameActionAdapter(this, context, gameList, screenWidth, screenHeight, densityDpi);
		listView.setAdapter(gameAdapter);
		listView.setOnItemClickListener(new GameItemClickListener3(this));

		listView.setOnScrollListener(new GameScrollListener(this));

		loadGames(0);

		// Cleared so a recreated view accepts replies again after onDestroyView() set it.
		detached = false;

		return contentView;
	}

	/**
	 * Stores the given vectors themselves, so their owner's later changes are seen by the next
	 * parseGameList call.
	 */
	public void setDownloadLists(Context context, Vector downloadTasks,
			Vector installedGames, Vector pendingDownloads)
	{
		this.downloadTasks = downloadTasks;
		this.installedGames = installedGames;
		this.pendingDownloads = pendingDownloads;
	}
	
	/**
	 * Calls f.a with the page name when show is true and f.b when it is false.
	 */
	public void logPageView(boolean show, boolean fromHomeActivity)
	{
		if(show)
		{
			com.a.a.f.a("HomePageNetwork");
		}
		else
		{
			com.a.a.f.b("HomePageNetwork"); 
		}
	}

	/**
	 * Logs only while resumed; onResume and onPause cover the other order of events.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		
		if(isResumed())
		{
			logPageView(isVisibleToUser, true);
		}
	}

	/**
	 * Arguments from newInstance replace the defaults, and a key absent from them yields null.
	 * Without arguments, category stays empty and sortOrder stays "date".
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			category = bundle.getString("mGameListArg");
			sortOrder = bundle.getString("mGameListSort");
		}
		initScreenMetrics();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if(getUserVisibleHint())
		{
			logPageView(true, false);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		if(getUserVisibleHint())
		{
			logPageView(false, false);
		}
	}

	/**
	 * Late replies are dropped from here on; the view fields keep their old references.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		detached = true;
	}

}
