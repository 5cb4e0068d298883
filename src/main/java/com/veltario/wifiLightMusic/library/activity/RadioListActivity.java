/*
 * Lists radio stations from RadioDatabase, chosen by a category extra or, in no-header mode, by
 * the internet-radio query, and passes the selected station to MediaPlaybackService. onCreate
 * reads the extras, installs the bottom action fragment, opens the database, copies each cursor
 * row into a RadioItem in items, and gives the cursor itself to the shared RadioListAdapter.
 * Listeners store the selection through setSelectedPosition, and playSelectedFile then plays the
 * item at that index after checking the Wi-Fi device connection. The database and cursor stay open
 * while the adapter uses them, and onDestroy closes both.
 */
package com.veltario.wifiLightMusic.library.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.fragment.FragmentBottomAction;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.dlna.CtrlPt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.RadioDatabase;
import unnamed.RadioItem;
import unnamed.RadioListAdapter;
import unnamed.RadioListClickListener;
import unnamed.RadioListFocusListener;
import unnamed.RadioListHandler;
import unnamed.RadioListItemClickListener;
import unnamed.RadioListSelectionListener;
import unnamed.WifiDeviceConnector;

public class RadioListActivity extends FragmentActivity {

	
	public static final String TAG = RadioListActivity.class.getSimpleName();
	
	private Cursor cursor = null;
	private boolean noHead = false;
	private ListView listView = null;
	private RadioDatabase radioDatabase = null;
	private RadioListAdapter adapter;
	/**
	 * Stays -1 until setSelectedPosition is called.
	 */
	private int selectedIndex = -1;
	private RelativeLayout backLayout;
	/**
	 * RadioItem copies of the cursor rows; playSelectedFile casts each element to RadioItem.
	 */
	public List items;

	/**
	 * Created while the activity object is constructed, each holding this activity.
	 */
	AdapterView.OnItemClickListener itemClickListener = new RadioListItemClickListener(this);
	
	AdapterView.OnItemSelectedListener itemSelectedListener = new RadioListSelectionListener( this );
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.radio_list);
		if ( AppState.isDebugMode ) {
			// only case 1 would log; the switch value is fixed at 0
			switch ( 0 ) {
				case 1:
					{
						String date = null;
						String second = null;
						try {
							JSONObject json = new JSONObject();
							date = json.getString( "date" );
							second = json.getString( "second" );
						} catch ( JSONException e ) {
							e.printStackTrace();
						}
						DebugLog.logEvent( date, second );
					}
					break;
				default:
					break;
			}
		}
		String category = null;
		Bundle extras = this.getIntent().getExtras();
		if (null != extras) {
			// category is null when the extra is absent; it is used only outside no-header mode.
			category = extras.getString("category");
			
			View headView = findViewById( R.id.radio_list_head );
            // A style extra is required whenever extras exist; any value other than NO_HEAD shows
            // the bottom bar and a category title.
            if ( extras.getString( "style" ).equals( "NO_HEAD" ) ) {
                headView.setVisibility( View.GONE );
                noHead = true;
            } else {
            	RelativeLayout bottomBar = (RelativeLayout) findViewById( R.id.radio_list_bottom_bar );
                bottomBar.setVisibility( View.VISIBLE );
                
                TextView title = (TextView) headView.findViewById( R.id.top_action_bar_title );
	            // Only music, education, news and sports set a title; any other category keeps the
	            // layout's default text.
	            if (category.equals("music")) {
	            	title.setText( R.string.radio_music );
	            } else if (category.equals("education")) {
	            	title.setText( R.string.radio_education );
	            } else if (category.equals("news")) {
	            	title.setText( R.string.radio_news );
	            } else if (category.equals("sports")) {
	            	title.setText( R.string.radio_sports );
	            }
                
            }
            // Taken from the header even when the header is hidden; it is assigned only when
            // extras exist.
            backLayout = (RelativeLayout) headView.findViewById( R.id.top_action_bar_back );
		}
		

		// A new FragmentBottomAction replaces the bottom bar's contents; playSelectedFile looks it
		// up by the same container id.
		Fragment actionMenuFragment = new FragmentBottomAction();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.radio_list_bottom_bar, actionMenuFragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.commit(); 
		
		RadioListClickListener clickListener = new RadioListClickListener(this);
		backLayout.setOnClickListener( clickListener );
		
		listView = (ListView) this.findViewById(R.id.radio_list_view);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemSelectedListener( itemSelectedListener );
		listView.setOnFocusChangeListener( new RadioListFocusListener( this )  );
		// The database has to be open before either query below runs.
		radioDatabase = new RadioDatabase(this);
		radioDatabase.open();
	
		// No-header mode ignores category and lists the internet radios.
		if (noHead) {
			cursor = radioDatabase.queryInternetRadios();
			Log.d(TAG, "mCursor" + cursor.getCount());
		} else {
			// Without a category no query is made here and cursor stays null.
			if (category != null) {
				cursor = radioDatabase.queryRadiosByCategory(category);
			}
			Log.d(TAG, "mCursor11" + cursor.getCount());
		}
		items = new ArrayList();
		// An empty or missing cursor leaves items empty and only logs the fact.
		if (cursor != null && cursor.moveToFirst()) {
		
			do {
				// Columns 1 to 4 are passed by position, so this depends on the column order of
				// the query; column 0 is not copied.
				RadioItem item = new RadioItem(cursor.getString(1), cursor.getString(2), cursor.getString(3), 
						cursor.getString(4));
				items.add(item);
			} while (cursor.moveToNext());
		} else {
			Log.d(TAG, "create cursor fail or not exist");
		}
		
		// The adapter is given the cursor, not items, so the cursor has to stay open until
		// onDestroy closes it.
		adapter = RadioListAdapter.getInstance(this, cursor);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both are null-checked because either one may never have been assigned.
		if (radioDatabase != null) {
			radioDatabase.close();
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	public  static RelativeLayout getBackButton( RadioListActivity activity ) {
		return activity.backLayout;
	}
	
	/**
	 * This is the only place that changes selectedIndex from -1.
	 */
	public static void setSelectedPosition( RadioListActivity activity, int selectedIndex ) {
		activity.selectedIndex = selectedIndex;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Log.v( TAG, "in OnResume, ready to stop dmc" );
        if ( CtrlPt.getDMCStop() ) {
            // tell the handler that the DMC was stopped
            Message message = handler.obtainMessage();
            message.what = -999;
            message.arg1 = 0;
            handler.sendMessage( message );
        }
	}

	/**
	 * Built while the activity object is constructed, so onResume can post to it.
	 */
	public Handler handler = new RadioListHandler( this );

	/**
	 * Gives the station at selectedIndex to MediaPlaybackService, pauses playback that is running,
	 * and then checks the Wi-Fi connection; every exception is caught and printed.
	 */
	public void playSelectedFile() {
		Log.d( TAG, "sendAndPlay1" );
		
		if ( AppState.isDebugMode ) {
			// only case 1 would log; the switch value is fixed at 0
			switch ( 0 ) {
				case 1:
					{
						String date = null;
						String second = null;
						try {
							JSONObject json = new JSONObject();
							date = json.getString( "date" );
							second = json.getString( "second" );
						} catch ( JSONException e ) {
							e.printStackTrace();
						}
						DebugLog.logEvent( date, second );
					}
					break;
				default:
					break;
			}
		}
		
		try{
			// When items is null or the index is not below its size, nothing happens.
			if ( items != null &&  selectedIndex < items.size() ) {
	            RadioItem radio = (RadioItem) items.get( selectedIndex );
	
	            // A null element in items shows the R.string.uknown toast instead of playing.
	            if ( radio != null) {
		            
		            MediaPlaybackService.getInstance().setRadio( radio );
	
	                if (MediaPlaybackService.getInstance().isPlaying())
	                {
	                    MediaPlaybackService.getInstance().pause();
	                }
		            
		            int result = WifiDeviceConnector.getInstance( this, handler ).updateConnectionStatus();
		            if (result == 1) {
		            	// Result 1 sets the service state to 1, where the music list uses 0, and
		            	// syncs the bottom fragment; result 0 shows the connection toast with
		            	// false.
		            	MediaPlaybackService.getInstance().setState( 1 );
	                	FragmentBottomAction actionMenuFragment = (FragmentBottomAction)getSupportFragmentManager().findFragmentById(R.id.radio_list_bottom_bar);
	                	actionMenuFragment.syncWithService();
		            	if (noHead) {
		            		IActivity.resumeFragment();
		            	}
		            } else if (result == 0) {
		            	WifiDeviceConnector.showConnectedToast( this, false );
		            }
	            } else {
	            	Toast.makeText( this, R.string.uknown, Toast.LENGTH_SHORT ).show();
	            }
	        }
		}catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The volume keys drive the DLNA control point, and returning true consumes them so the local
	 * volume stays unchanged.
	 */
	@Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        if ( keyCode == KeyEvent.KEYCODE_VOLUME_UP ) { // volume increase,up key
            CtrlPt.increaseVolume();
            return true;
        } else if ( keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ) { // volume decrease,down key
            CtrlPt.reduceVolume();
            return true;
        }
        return super.onKeyDown( keyCode, event );
    }
	

}
