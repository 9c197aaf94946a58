/*
 * Builds the home list screen: a header with a wrapping, auto-scrolling poster carousel with page
 * dots and a title, an optional row of buttons, and a sectioned game list whose rows carry
 * download state. onCreate reads the arguments and display metrics, and onCreateView then builds
 * the list, headers and adapter and fires the poster and game-list requests. parsePosters fills
 * posterItems from a JSON array and then builds the pager pages, dots and title. parseGameList
 * tags each game with a section and resolves its state from the vectors passed to
 * setDownloadLists. handleGameAction turns a row's state into a download broadcast, install,
 * config opening or launch, and showErrorView lays a retry overlay over the list when it stays
 * empty.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import ralvelia.ugamestore.adapter.ImagePagerAdapter;
import ralvelia.ugamestore.adapter.PosterItem;
import ralvelia.ugamestore.adapterhome.GameItem;
import ralvelia.ugamestore.adapterhome.HomeGameAdapter;
import ralvelia.ugamestore.adapterhome.PinnedHeaderListView;
import ralvelia.ugamestore.autoscrollviewpager.AutoScrollViewPager;
import ralvelia.ugamestore.download.DownloadTask;
import ralvelia.ugamestore.download.DownloadTask2;
import ralvelia.ugamestore.network.DeviceInfo;
import ralvelia.ugamestore.network.XiaouApi;
import ralvelia.ugamestore.network.VolleyClient;

public class HomeFeaturedFragment extends Fragment 
{
  	private View rootView = null;
	
	private TextView posterTitleView = null;
	
	View footerView;
	
	private View headerView;
	
	private View secondHeaderView;
	
    List posterItems;
    
    List posterViews;
    
    List gameList;
    
    AutoScrollViewPager posterPager;
    
    private ImagePagerAdapter posterAdapter;

    private HomeGameAdapter adapter;
    
    /**
     * One indicator per real poster, so when the pager wraps this array is two shorter than
     * posterViews; currentDot indexes it.
     */
    private ImageView[] dotViews;
    
    private int currentDot;
    
    /**
     * The display fields are filled by readDisplayMetrics in onCreate, before onCreateView uses
     * them to size the pager, the dots and the title.
     */
    private int screenWidth;
    
    private int screenHeight;
  	    
    private float density;
    
    private int densityDpi;

	/**
	 * Number of entries asked for by each loadPage request.
	 */
	private final int pageSize = 10;
	
	private final int typeNew = 1;
	
	private final int typePopular = 2;
	
    PinnedHeaderListView listView = null;
    
    private final int autoScrollInterval = 3500;

	Context context;
	
	private final int firstIndex = 0;

	private final int secondIndex = 1;
	
    TextView errorText;
    
    Button refreshButton;
    
    ImageView loadingIcon;
    
    AnimationDrawable loadingAnimation;
    
    /**
     * Set by RetryClickListener while a retry is running, so that repeated taps don't start
     * another request.
     */
    boolean refreshing = false;
    
	protected boolean hasLoaded = false;

	int pageNumber = 0;
	
	int spareCount;

    /**
     * Sent with loadPage requests. parseGameList declares a local variable of the same name, so
     * its assignments never change this field.
     */
    private String category = "hot";

    private String sortOrder = "date";
    
    /**
     * Default list key, replaced from the arguments in onCreate; "home" also makes onCreateView
     * add the button header.
     */
    String listArg = "home";
    
    /**
     * Number of leading entries that parseGameList puts in the first section for type 1. At 0,
     * every entry lands in the second section.
     */
    int featuredCount = 0;
    
    int latestCount = 0;
    
    /**
     * Set by onDestroyView; while true, getListView and getGameList return null.
     */
    boolean paused;
    
    /**
     * The three vectors come from setDownloadLists. parseGameList reads downloadHistory and one of
     * the other two, so they must be set before a list is parsed.
     */
    private Vector downloadTasks = null;
    
    private Vector installedGames = null;
    
    private Vector downloadHistory = null;
    
	public HomeFeaturedFragment() 
	{

	}

	/**
	 * Acts only when the list exists. The first call with no games inflates network_error, centres
	 * it over the list in the list's parent, and makes it the list's empty view. It also stores
	 * the overlay's text, icon, animation and button in fields for RetryClickListener. Later calls
	 * only hide the list and show that view while gameList is still empty.
	 */
	final void showErrorView() 
	{
		if ( null != listView ) {
			
          if ( 0 == gameList.size() && null == listView.getEmptyView() ) {
          
              // add empty layout
      		  LinearLayout layout = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.network_error, null);
      		  RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
      		  param.addRule(RelativeLayout.CENTER_IN_PARENT);
      		  ((ViewGroup) listView.getParent()).addView(layout, param);
      		  
      		  // avoid touches leak to underlying layers
      		  layout.setOnTouchListener(new ConsumeTouchListener(this));
      		  errorText = (TextView)layout.findViewById(R.id.mtv);
  			  loadingIcon = (ImageView) layout.findViewById(R.id.waitdh);
  			  loadingAnimation = (AnimationDrawable)loadingIcon.getBackground();
  			  refreshButton = (Button)layout.findViewById(R.id.refreshbtn);
      		  refreshButton.setOnClickListener(new RetryClickListener(this));
      		
              listView.setEmptyView(layout);
              
          } else {
        	  
              if ( 0 == gameList.size() ) {
                  listView.setVisibility(View.GONE);
                  listView.getEmptyView().setVisibility(View.VISIBLE);
        	  }
        	  
          }
          
        }
	}
	
	/**
	 * Requests the first batch for this list key and sort order; offset and count are sent as 0,
	 * unlike the paged loadPage.
	 */
	final void requestData() 
	{
		FeaturedGamesCallback callback = new FeaturedGamesCallback(this);
        XiaouApi.getGamelistPhone("zh_CN", 0, 0, listArg, sortOrder, callback);
	}
	
	/**
	 * Both lists must exist before the request, because parsePosters appends to posterItems and
	 * buildPosterViews appends to posterViews.
	 */
	private void initLists() {

		posterViews = new ArrayList();
    	posterItems = new ArrayList();

		requestPosters();
		
	}
	
    /**
     * Asks for posters again only when none are stored, so a retry doesn't add a second set of
     * carousel pages.
     */
    final void reloadIfEmpty() {

    	if ( 0 == posterItems.size() ) {
    		
    		requestPosters();
    	}
    	
    }
    
	private void requestPosters() {
    	
        PosterCallback callback = new PosterCallback(this);
        XiaouApi.getPosterList3("zh_CN", callback);
	}
    
	/**
	 * Inflates one page per poster plus the two wrap copies and loads each image through Volley
	 * into a NetworkImageView that has a default background. Each page is tagged with its poster
	 * index, so a copy carries the same index as the poster it repeats.
	 */
	private void buildPosterViews() {
		
		LayoutInflater inflater = getActivity().getLayoutInflater();

		int viewSize = posterItems.size();
		
		// one extra page at each end so the pager can wrap around
		if ( viewSize >= 2 ) viewSize += 2;
		
		for(int i = 0; i < viewSize; ++ i) {
		
			View view = inflater.inflate(R.layout.poster_item, null);
			
			NetworkImageView posterImage = (NetworkImageView)view.findViewById(R.id.poster_icon);
						
			posterViews.add(view);
			
			posterImage.setDefaultImageResId(R.drawable.default_poster_bg);

			int idx = i;
			
			// Example with three posters: viewSize is 5 and the pages show posters 2, 0, 1, 2, 0.
			// Swiping back from the first real page therefore shows the last poster, and swiping
			// forward from the last shows the first. With one poster no copies are added and idx
			// stays 0; with none, nothing is built.
			if ( viewSize > 2 ) {

				if ( 0 == i ) {

					// first item
					idx = viewSize - 1 - 2;
					
				} else if ( viewSize - 1 == i ) {

					// last item
					idx = 0;
					
				} else {

					// middle
					idx --;
				}
				
			}

			VolleyClient.loadNetworkImage(((PosterItem)posterItems.get(idx)).getPosterUrl(), posterImage, ((PosterItem)posterItems.get(idx)).getPosterUrl());
			view.setTag(idx); 
			
			view.setOnClickListener(new FeaturedItemClickListener2(this));
			
		}
		
	}
	
    /**
     * Runs after buildPosterViews so the adapter receives the built pages.
     */
    private void setupPosterPager() {
    	
    	posterAdapter = new ImagePagerAdapter(posterViews);
    	
		posterPager = (AutoScrollViewPager)headerView.findViewById(R.id.posterviewpager);
		posterPager.setAdapter(posterAdapter);

		// set auto scroll, display the second page
		posterPager.setOnPageChangeListener(new PosterPageChangeListener(this));
		
		// Only a wrapped pager starts on page 1, the first real poster rather than its copy, and
		// scrolls by itself.
		if ( posterViews.size() > 2 ) {
		 posterPager.setCurrentItem(1);
		 posterPager.setBorderAnimation(true);
		 posterPager.setStopScrollWhenTouch(true);
		 posterPager.startAutoScroll(autoScrollInterval);
	    }
		
		setupDots();
		
		// setup poster title
		setupPosterTitle();
		
		// show second header
		if ( null != secondHeaderView ) {
			secondHeaderView.setVisibility(View.VISIBLE);
		}
		
	}
	
	private void setupDots() {

		// layout the dots
		LinearLayout dotLayout = (LinearLayout)headerView.findViewById(R.id.bottomDots);

		if ( posterViews.size() > 2 ) {
			
		 // The two wrap copies get no dot of their own.
		 dotViews = new ImageView[posterViews.size() - 2];
		 
		} else {

		 dotViews = new ImageView[posterViews.size()];	
			
		}
		
	    // Dot size and spacing are 5 dp and 2 dp, scaled by the screen width in dp divided by 320
	    // and capped at twice. Example: density 2 and 720 px wide give a ratio of 1.125, so dots
	    // are 11 px with 4 px margins after truncation.
	    float dotWidth = (float)5.0 * density;
	   
	    // scale with screen width, at most twice
        if ( (screenWidth / (density * 320)) > 2 )
        {
       	 dotWidth = dotWidth * 2;
        } 
        else
        {
       	 dotWidth = dotWidth *(screenWidth / (density * 320));
        }
	   
	    float dotDance = (float)2.0 * density;
		
        if ( (screenWidth / (density * 320)) > 2 )
        {
       	 dotDance = dotDance * 2;
        } 
        else
        {
       	 dotDance = dotDance * (screenWidth / (density * 320));
        }
	    
		int i = 0;
		while( i < dotViews.length ) {

		  dotViews[i] = new ImageView(context);
		  
		  LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)dotWidth, (int)dotWidth);

		  lp.setMargins((int)dotDance, (int)dotDance, (int)dotDance, (int)dotDance);
		 
		  dotViews[i].setBackgroundResource(R.drawable.normalitem);
		  
		  dotLayout.addView(dotViews[i], lp);
		  
		  i ++;
		}
		
		// first selected
		currentDot = 0;
		// Guarded because an empty poster list gives a zero-length array.
		if ( dotViews.length > 0 ) dotViews[currentDot].setBackgroundResource(R.drawable.selectitem);
		
	}
	
	private void setupPosterTitle() {
		
    	// set up header layout
    	((LinearLayout)headerView.findViewById(R.id.bottomitem)).setVisibility(View.VISIBLE);

    	posterTitleView = (TextView)headerView.findViewById(R.id.itemname);
    	
        // scale with screen width, at most twice
        float fontSize = (float)16.0;

        // Uses the same width ratio as the dots: 16 sp on a 320 dp wide screen, up to 32 sp. For
        // example, a 360 dp wide screen gives 18 sp.
        if ( (screenWidth / (density * 320)) > 2 )
        {
        	fontSize = fontSize * 2;
        } else {
        	fontSize = fontSize * (screenWidth / (density * 320));
        }
        posterTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        // Starts with the first poster's name, matching page 1 and dot 0.
        if ( null != posterItems && !posterItems.isEmpty() ) {
      	 posterTitleView.setText(((PosterItem)posterItems.get(0)).getName());
        }

	}
	
	/**
	 * Called from onCreate so the sizes are known before onCreateView lays out the pager.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void readDisplayMetrics() {
		
		final int sdkVersion = android.os.Build.VERSION.SDK_INT;
		
	    DisplayMetrics dm = new DisplayMetrics();
			
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			
	    density = dm.density;	
	    
	    densityDpi = dm.densityDpi;
	    
		screenWidth = dm.widthPixels;
		
		screenHeight = dm.heightPixels;
		
	}

	/**
	 * Stores the list key and sort order under the keys that onCreate reads back.
	 */
	public static HomeFeaturedFragment newInstance(String gameListArg, String gameListSort)
	{
        // Create a new instance with the given arguments
        HomeFeaturedFragment f = new HomeFeaturedFragment();
        
        // Supply data as arguments in a Bundle instance
        Bundle args = new Bundle();
        args.putString("mGameListArg", gameListArg);
        args.putString("mGameListSort", gameListSort);
        f.setArguments(args);
        
        return f;    
    }

	/**
	 * Binds the four buttons of the second header. Outside Chinese locales the second button's
	 * label changes; inside them the third button gets a different label and top icon.
	 */
	private void bindHeaderButtons(View v) {
		
		if ( null != v ) {
	
			Button btn;

			btn = (Button)v.findViewById(R.id.yxrp);
			btn.setOnClickListener(new ReviewButtonListener(this));
			
			btn = (Button)v.findViewById(R.id.bjtj);
			
			if ( !GenericMethod.isChineseLocale() ) {
	            btn.setText(R.string.bjtj_str);
			}
			
			btn.setOnClickListener(new RankingButtonListener(this));

			btn = (Button)v.findViewById(R.id.sbjx);
			
			if ( GenericMethod.isChineseLocale() ) {
		        btn.setText(R.string.hhpj_str);
		        Drawable icon = getResources().getDrawable(R.drawable.hhpj_icon);
		        btn.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
			}
			
			btn.setOnClickListener(new AccessoryButtonListener(this));
			
			btn = (Button)v.findViewById(R.id.jpyy);
			btn.setOnClickListener(new ClassicAppButtonListener(this));
			
		}
		
	}

	/**
	 * Each call appends to posterItems and then builds pages for all of posterItems. It relies on
	 * initLists having created both lists.
	 */
	void parsePosters(JSONArray res) {
		
    	int id = 0;
    	String name = null;
    	String posterUrl = null;
    	String adUrl = null;
    	int posterType = 0;
    	
    	for(int i = 0; i < res.length(); ++ i) {
    		
        	try {

        		id = res.getJSONObject(i).getInt("id");
        		name = res.getJSONObject(i).getString("name");

        		posterUrl = res.getJSONObject(i).getString("poster_url");
        		adUrl = res.getJSONObject(i).getString("ad_url");
        		posterType = res.getJSONObject(i).getInt("type");

        	} catch ( JSONException e ) {

        		e.printStackTrace();
        	}
	    	
	    	PosterItem item = new PosterItem(id, name, posterUrl, adUrl, posterType);
	    	
	    	posterItems.add(item);
	    	
    	}
    	
    	// Views come first because setupPosterPager hands them to the adapter and sizes the dots
    	// from their count.
    	buildPosterViews();
    	setupPosterPager();
    	
	}
	
	/**
	 * Type 1 splits the list: the first featuredCount entries get section type 1 and the rest type
	 * 2. Type 2 marks every entry as type 3. An entry with a failed required key is skipped;
	 * descUrl and the optional fields start empty for each entry.
	 */
	void parseGameList(JSONArray res, int type) {
		
    	int gameId = 0;
    	String gameName = "";
    	String displayName = "";
    	int verCode = 0;
    	String fileType = "apk";
    	String category = "";
    	String iconUrl = "";
    	String sIconUrl = "";
    	String gameUrl = "";
    	String descUrl = "";
    	int downloadCnt = 0;
    	int score = 0;
    	int gameSize = 0;
    	String gameLang = "";
    	String gameInfoShort = "";
    	int supportJoystick = 0;

    	int libao = 0;
    	
    	for(int i = 0; i < res.length(); ++ i) {
    		
        	try {

        		gameId = res.getJSONObject(i).getInt("id");
        		gameName = res.getJSONObject(i).getString("name");
        		fileType = res.getJSONObject(i).getString("file_type");
        		category = res.getJSONObject(i).getString("cat");
        		iconUrl = res.getJSONObject(i).getString("icon_url");
        		sIconUrl = res.getJSONObject(i).getString("sicon_url");
        		gameUrl = res.getJSONObject(i).getString("game_url");
        		downloadCnt = res.getJSONObject(i).getInt("download_cnt");
        		score = res.getJSONObject(i).getInt("score");
        		gameSize = res.getJSONObject(i).getInt("size");
        		gameLang = res.getJSONObject(i).getString("game_lang");
        		gameInfoShort = res.getJSONObject(i).getString("game_info_short");
        		descUrl = "";
        		if ( res.getJSONObject(i).has("cfg_file_url") ) {        		
        	     descUrl = res.getJSONObject(i).getString("cfg_file_url");
        		}
        		
        	} catch ( JSONException e ) {

        		e.printStackTrace();
        		continue;
        	}
        	supportJoystick = 0; displayName = ""; verCode = 0; libao = 0;

        	try {
        		
          	 supportJoystick = res.getJSONObject(i).getInt("support_joystick");
        		
        	} catch ( JSONException e ) {
        		
        		e.printStackTrace();
        	}

        	try {
        		
          	 displayName = res.getJSONObject(i).getString("package_name");
          	 verCode = res.getJSONObject(i).getInt("version_code");
        		
        	} catch ( JSONException e ) {
        		
        		e.printStackTrace();
        	}

        	try {
        		
          	 libao = res.getJSONObject(i).getInt("libao");
        		
        	} catch ( JSONException e ) {
        		
        		e.printStackTrace();
        	}
	    	
	    	GameItem game= new GameItem(gameId, gameName, displayName, verCode, fileType, category, iconUrl, sIconUrl,
	    			              gameUrl, descUrl, downloadCnt, score, gameSize, gameLang, gameInfoShort, supportJoystick, 0, 0, 0, 0, libao, "");
	    	
	        if ( 1 == type ) {
	        	
	           if ( i < featuredCount ) {
	        	  game.setSection(getString(R.string.mrtj_str) );
	        	  game.setType(1);
	           } else {
	        	  game.setSection(getString(R.string.zxsx_str) );
	        	  game.setType(2);
	           }
	        	
	        } else if ( 2 == type ) {
	        	
	           game.setSection(getString(R.string.rmyx_str) );  
	           game.setType(3);
	        }
	        
	        // When downloadTasks is set, the state comes from the first running download with the
	        // same game id. Otherwise, a match in installedGames sets state 3.
	        boolean flagDone = false;
	        
	        if ( null != downloadTasks ) {
	          for(int k = 0; k < downloadTasks.size(); ++ k) {
	          
	        	if ( gameId == ((DownloadTask2) downloadTasks.elementAt(k)).getGameId() ) {
	        	  
	        	  game.setState(((DownloadTask2) downloadTasks.elementAt(k)).getStatus());
	        	  flagDone = true;
	        	  break;
	        	} 

	          }
	        } else {
	          for(int k = 0; k < installedGames.size(); ++ k) {
	          
	        	if ( gameId == ((DownloadTask) installedGames.elementAt(k)).gameId ) {
	        	  
	        	  game.setState(3);
	        	  flagDone = true;
	        	  break;
	        	} 

	          }
	        }
	          
	        // The item is added before the history lookup; the later setters still reach it
	        // because the list holds the same object.
	        gameList.add(game);    		
	        
	        // Only games with no match above are looked up in the download history. A match
	        // supplies progress and status before GenericMethod refreshes the state.
	        if ( false == flagDone ) {

	        flagDone = false;
        	for(int j = 0; j < downloadHistory.size(); ++ j) {

        		if ( gameId == ((DownloadTask) downloadHistory.elementAt(j)).gameId ) {
        			
        			game.setDownloadProgress(((DownloadTask) downloadHistory.elementAt(j)).dlSize);
      				game.setState(((DownloadTask) downloadHistory.elementAt(j)).status);
      				
      				GenericMethod.updateGameStatusFull(game, context);
        			
      				flagDone = true;
        			break;
        		}

        	}
	        
	        // With no history match either, GenericMethod works out the state. State 9 with a
	        // package name different from the listed one gets a second update, and any state above
	        // 5 is broadcast.
	        if ( !flagDone ) {

      		 	 GenericMethod.updateGameStatusFull(game, context);

      		 	 // installed package name differs from the listed one
      		 	 if ( 9 == game.getState() && ( !game.getPackageName().equals(displayName) ) ) {
      		 		 
                 GenericMethod.updateGameStatus(game, context);
      		 	 }
      		 	 
      		 	 if ( game.getState() > 5 ) {
        
               GenericMethod.sendGameStatusBroadcast(game, context);
      		 	 }
	        	
	        }
	        	
	        } // end of history looking for

    	}
  
        // The adapter is notified once, after the whole batch rather than for each entry.
        adapter.notifyDataSetChanged();

	}
	
	/**
	 * Fetches one page of pageSize entries for category and sortOrder; the response is handed to
	 * MoreGamesCallback.
	 */
	void loadPage(int pageNumber) {
		
		MoreGamesCallback callback = new MoreGamesCallback(this);
        XiaouApi.getGamelistPhone("zh_CN", pageNumber, pageSize, category, sortOrder, callback);
	}
	
   /**
    * Ignores out-of-range and repeated positions. Otherwise it moves the selected dot and shows
    * the matching poster name, so position serves as both a dot index and a poster index.
    */
   void selectPoster(int position) {
	
	  if ( position >= 0 && position <= (posterViews.size() - 1) ) {
	
		 if ( currentDot != position ) {
     	      
             dotViews[currentDot].setBackgroundResource(R.drawable.normalitem);
     	     
     	     dotViews[position].setBackgroundResource(R.drawable.selectitem);
     	     
     	     currentDot = position;
		
     	     // update title
		     if ( null != posterTitleView && null != posterItems ) {
		    	posterTitleView.setText(((PosterItem)posterItems.get(position)).getName());
		     }
		 }
		 
	  }
		
   }

   /**
    * Maps the row's state to an action: 1 and 11 start a download, 2 pauses, 3 continues, 6
    * prepares the unzip directory or opens the config, 9 installs the package and 10 launches it.
    * Any other state does nothing. Start, pause and continue are broadcasts with a package: data
    * URI.
    */
   void handleGameAction(int position) {
	
   	   GameInfo game = (GameInfo)gameList.get(position);
           
	          switch ( game.getState() ) {
		     case 1:
		     case 11:
		   	  Intent downloadIntent = new Intent("start_download_game");
		   	  downloadIntent.setData(Uri.parse("package://"));
		   	  downloadIntent.putExtra("download_game_id", game.getGameId());
		   	  downloadIntent.putExtra("download_game_name", game.getGameName());
		   	  downloadIntent.putExtra("download_game_pkgfilename", GenericMethod.buildApkFileName(game.getGameId(), game.getFileType()));
		   	  downloadIntent.putExtra("download_game_pkgname", game.getPackageName());
		   	  downloadIntent.putExtra("download_game_url", game.getSmallIconUrl());
		   	  downloadIntent.putExtra("download_game_size", game.getSize());
		   	  downloadIntent.putExtra("download_game_cfg_url", game.getCfgUrl());
		   	  context.sendBroadcast(downloadIntent);
		   	  
		   	  // Download statistics are keyed by this fragment's list key, together with the game
		   	  // id and the row position.
		   	  String gListArg = this.listArg;
		   	  StatisticsHelper.reportGameDownload(context, StatisticsHelper.mapToDlCountKey(gListArg));
		   	  StatisticsHelper.reportGameDownloadClick(context, StatisticsHelper.mapToDlCountKey(gListArg), game.getGameId(), position, 0);
		   	  break;

		    // for download in-progress
		     case 2:
		   	  Intent pauseDownloadIntent = new Intent("pause_download_game");
		   	  pauseDownloadIntent.putExtra("download_game_id", game.getGameId());
		   	  pauseDownloadIntent.setData(Uri.parse("package://"));
		   	  context.sendBroadcast(pauseDownloadIntent);
		   	  break;

		     case 3:
		   	  Intent continueDownloadIntent = new Intent("continue_download_game");
		   	  continueDownloadIntent.putExtra("download_game_id", game.getGameId());
		   	  continueDownloadIntent.setData(Uri.parse("package://"));
		   	  context.sendBroadcast(continueDownloadIntent);
		   	  break;

		     case 6:
		    // If the downloaded file is missing, both case 6 and case 9 send the same
		    // start_download_game broadcast as a fresh download, after a toast.
		    if ( GenericMethod.fileExists(DeviceInfo.getDownloadDir() + GenericMethod.buildApkFileName(game.getGameId(), game.getFileType())) ) {
		   	
		   	  // A non-blank unzip path takes precedence and skips opening the config.
		   	  if ( GenericMethod.isNotBlank(game.getUnzipPath()) ) {
		   	GenericMethod.prepareUnzipDir(context, game.getGameId(), game.getUnzipPath());
		   	break;
		   	  }
		   	GenericMethod.openGameConfig(context, game.getGameId(), game.getCfgUrl());
		    } else {

		   	  GenericMethod.showShortToast(context, getString(R.string.filenotexistreload));
				
		   	  Intent reloadIntent = new Intent("start_download_game");          	
		   	  reloadIntent.setData(Uri.parse("package://"));
		   	  reloadIntent.putExtra("download_game_id", game.getGameId());
		   	  reloadIntent.putExtra("download_game_name", game.getGameName());
		   	  reloadIntent.putExtra("download_game_pkgfilename", GenericMethod.buildApkFileName(game.getGameId(), game.getFileType()));
		   	  reloadIntent.putExtra("download_game_pkgname", game.getPackageName());
		   	  reloadIntent.putExtra("download_game_url", game.getSmallIconUrl());
		   	  reloadIntent.putExtra("download_game_size", game.getSize());
		   	  reloadIntent.putExtra("download_game_cfg_url", game.getCfgUrl());
		   	  context.sendBroadcast(reloadIntent);
		     }
		   	  break;

		   case 9:
		     String apkPkgPath = DeviceInfo.getDownloadDir() + GenericMethod.buildApkFileName(game.getGameId(), game.getFileType());
		   	
		     // A path that fails the APK check is converted with toApkPath before the existence
		     // test.
		     if ( !GenericMethod.isApkFile(apkPkgPath) ) {
		      apkPkgPath = GenericMethod.toApkPath(apkPkgPath);
		     }
		   	
			 if ( GenericMethod.fileExists(apkPkgPath) ) {

	   	      GenericMethod.installApk(context, apkPkgPath);
	          
			 } else {

			  GenericMethod.showShortToast(context, getString(R.string.filenotexistreload));	
				
		   	  Intent reloadIntent = new Intent("start_download_game");          	
		   	  reloadIntent.setData(Uri.parse("package://"));
		   	  reloadIntent.putExtra("download_game_id", game.getGameId());
		   	  reloadIntent.putExtra("download_game_name", game.getGameName());
		   	  reloadIntent.putExtra("download_game_pkgfilename", GenericMethod.buildApkFileName(game.getGameId(), game.getFileType()));
		   	  reloadIntent.putExtra("download_game_pkgname", game.getPackageName());
		   	  reloadIntent.putExtra("download_game_url", game.getSmallIconUrl());
		   	  reloadIntent.putExtra("download_game_size", game.getSize());
		   	  reloadIntent.putExtra("download_game_cfg_url", game.getCfgUrl());
		   	  context.sendBroadcast(reloadIntent);
			 }
		     break;

		   case 10:
		   GenericMethod.launchApp(context, game.getPackageName());
		   break;

		   default:
		   	break;
	    }
   }

   /**
    * Both getters return null once onDestroyView has run, so callers have to check for null.
    */
   public ListView getListView() {

	   return paused ? null : listView;
   }
	
   public List getGameList() {

	   return paused ? null : gameList;
   }

    /**
     * Builds the list with its pinned header, footer, poster header and optional button header,
     * creates the poster and game lists, and requests games. paused is cleared only at the end.
     */
    @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	  context = getActivity();
	
	  rootView = inflater.inflate(R.layout.featured_home, null);
      
	  listView = (PinnedHeaderListView) rootView.findViewById(R.id.mlistview);
	  
	  View pinnedHeaderItem = inflater.inflate(R.layout.listheader_item, listView, false);

	  listView.setPinnedHeader(pinnedHeaderItem);
	  
	  listView.setOnPinnedHeaderClickLisenter(new RecentSectionClickListener(this));
 
	  footerView = inflater.inflate(R.layout.footer, null);
	  listView.addFooterView(footerView);

	  headerView = inflater.inflate(R.layout.header, null);
	  
      // Pager height is 0.377 of the screen width less 8 dp, with a 4 dp top margin. Example: 720
      // px at 320 dpi gives (720 − 16) × 0.377 ≈ 265 px high and an 8 px margin.
      RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 
    		                                                               (int)( (screenWidth-densityDpi*8/160) * 0.377F ));
      lparam.setMargins(0, densityDpi*4/160, 0, 0);
      ViewPager viewPager = ((ViewPager)headerView.findViewById(R.id.posterviewpager));
      viewPager.setLayoutParams(lparam);
	  
	  listView.addHeaderView(headerView);
	  
	  // Posters are requested here, before gameList and the adapter are created.
	  initLists();

	  if ( listArg.equals("home") ) {
		  secondHeaderView = inflater.inflate(R.layout.header2, null);
		  secondHeaderView.setVisibility(View.GONE);
		  listView.addHeaderView(secondHeaderView);
		  bindHeaderButtons(secondHeaderView);
	  }

	  gameList = new ArrayList();
	  adapter = new FeaturedHeaderAdapter(this, context, gameList, screenWidth, screenHeight, densityDpi);
      listView.setAdapter(adapter);

   	  listView.setOnItemClickListener(new GameItemClickListener(this));
   	  listView.setOnScrollListener(new LoadMoreScrollListener(this));

   	  requestData();
   	  paused = false;
   	  
      return rootView;
    }
    
    /**
     * Must be called before game lists are parsed; the fragment keeps these vectors by reference.
     */
    public void setDownloadLists(Context c, Vector downloading, Vector installed, Vector history) {
    	
    	this.downloadTasks = downloading;
    	this.installedGames = installed;
    	this.downloadHistory = history;
    }
    
    public void trackPageVisibility(boolean visible, boolean resumed) {
    	
        if ( visible ) {
          com.a.a.f.a("HomePageFeatured");
        } else { 
          com.a.a.f.b("HomePageFeatured");
        }
    }
     
    /**
     * Visibility changes are reported here only while resumed; onResume and onPause report the
     * page while it is visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) 
    {
       super.setUserVisibleHint(isVisibleToUser);
       
       if ( isResumed() ) {
       trackPageVisibility(isVisibleToUser, true);
       }
    }
     
    /**
     * Arguments override listArg and sortOrder; metrics are read here so onCreateView can size its
     * views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      Bundle args = this.getArguments();
      if ( null != args ) {
        this.listArg = args.getString("mGameListArg");
        this.sortOrder = args.getString("mGameListSort");
      }
      
      readDisplayMetrics();
   }
    
    @Override
    public void onStart() {
      super.onStart();
    }

    @Override
    public void onResume() {
      super.onResume();
      
      // Auto-scroll restarts only for wrapped pagers, the same condition setupPosterPager uses to
      // start it.
      if ( posterPager != null && posterViews != null && posterViews.size() > 2 ) {
        posterPager.startAutoScroll();
      }
      
      if ( getUserVisibleHint() ) {
      trackPageVisibility(true, false);
      }
    }

    @Override
    public void onPause() {
      super.onPause();
      
      if ( posterPager != null && posterViews != null && posterViews.size() > 2 ) {
        posterPager.stopAutoScroll();
      }
      
      if ( getUserVisibleHint() ) {
      trackPageVisibility(false, false);
      }
    }

    @Override
    public void onStop() {
      super.onStop();
    }

    @Override
    public void onDestroyView()
    {
      super.onDestroyView(); 
      
      // From here on, getListView and getGameList treat the view as gone.
      paused = true;
    }
}
