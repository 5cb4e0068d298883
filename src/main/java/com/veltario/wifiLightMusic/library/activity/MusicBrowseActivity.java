/*
 * Shows audio files from the device's media store and passes the chosen one to the playback
 * service, then checks the Wi-Fi device connection before updating the bottom action fragment.
 * onCreate reads the launch extras to hide the header or show the bottom bar, connects the list
 * view to listener objects that each receive this activity, installs the shared adapter, and
 * queues message 1005 on the handler. Other classes reach the private state through the static
 * getter and setter pairs, so setSelectedIndex has to store an index before playSelectedFile can
 * play it. Broadcast receivers are registered in onCreate, or in onResume when onCreate returned
 * early, and onDestroy unregisters them and closes the cursor and, in no-header mode, the database
 * helper.
 */
package com.veltario.wifiLightMusic.library.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.fragment.FragmentBottomAction;
import com.veltario.wifiLightMusic.library.model.ImageButHasText;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.ixlavik.dlna.CtrlPt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.AudioListAdapter;
import unnamed.BrowseCancelListener;
import unnamed.ContextMenuListener;
import unnamed.DebugLog;
import unnamed.DlnaDownloadManager;
import unnamed.FileComparator;
import unnamed.FileUtil;
import unnamed.ItemClickListener;
import unnamed.ItemLongClickListener;
import unnamed.ItemSelectedListener;
import unnamed.KeyValue;
import unnamed.ListMode;
import unnamed.LoadingDialogFactory;
import unnamed.LocalFile;
import unnamed.MediaNode;
import unnamed.MusicActionClickListener;
import unnamed.MusicBrowseClickListener;
import unnamed.MusicBrowseDialogListener;
import unnamed.MusicBrowseFocusListener;
import unnamed.MusicBrowseHandler;
import unnamed.MusicBrowseReceiver;
import unnamed.NetFile;
import unnamed.RadioDatabase;
import unnamed.WifiDeviceConnector;

public class MusicBrowseActivity extends FragmentActivity
{

    /**
     * Written only through setSelectedItem; it stays -1 until another class stores a value.
     */
    private int selectedItem = -1;

    private String fileName;
    
    /**
     * The only view mode constant here; viewMode starts with it and onCreate passes it to
     * adapter.setLayout.
     */
    private static final int VIEW_MODE_LIST = 0;

    private ImageButHasText listModeButton = null;
    private ImageButHasText thumbModeButton = null;
    private ListView listView = null;
    /**
     * Public, unlike most fields, so other classes can read and write them without the static
     * accessors.
     */
    public int scrollPosition = 0;
    private int viewMode = VIEW_MODE_LIST;
    public String selectedPath = "";

    List dataList = null;
    Map extraData = null;

    List pendingList = new ArrayList();

    /**
     * filterIcons and filterLabels are parallel arrays: index 0 to 3 pair the file, picture, audio
     * and video icons with their labels.
     */
    int[] filterIcons = { R.drawable.filter_by_file, R.drawable.filter_by_picture,
            R.drawable.filter_by_audio, R.drawable.filter_by_video };
    int[] filterLabels = { R.string.but_file, R.string.but_picture, R.string.but_audio,
            R.string.but_video };
    /**
     * Labels for the list and thumbnail modes; index 0 matches VIEW_MODE_LIST.
     */
    int[] viewModeLabels = { R.string.but_list, R.string.but_thum };
    private AudioListAdapter adapter = null;
    /**
     * Id that onCreateDialog checks for; 0x113 is 275 in decimal.
     */
    final int dialogId = 0x113;
    /**
     * onCreateDialog turns each entry into one row of the list dialog.
     */
    private String[] dialogItems = { "\ufffd\ufffd\u03f8\ufffd\ufffd\u03e2" };
    private HashMap detailMap = null;
    private RelativeLayout backLayout;
    /**
     * Set when the launch style is NO_HEAD; it decides whether onDestroy closes dbHelper and
     * whether playSelectedFile calls IActivity.resumeFragment.
     */
    private boolean noHead = false;
    /**
     * Becomes true only when onCreate reaches its end, which stops onResume from registering the
     * receivers a second time.
     */
    private boolean created = false;

    /**
     * cursor and dbHelper are handed in through setCursor and setDbHelper; onDestroy closes them.
     */
    private Cursor cursor ;
    private RadioDatabase dbHelper ;

    /**
     * One receiver instance is registered twice, once for the update action and once for
     * media-storage events; the single unregisterReceiver call in onDestroy removes both
     * registrations.
     */
    private BroadcastReceiver mediaReceiver = new MusicBrowseReceiver(this);
    
    /**
     * These listeners are created when the activity object is constructed, before onCreate, and
     * each one holds this activity.
     */
    View.OnCreateContextMenuListener contextMenuListener = new ContextMenuListener( this );
    
    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener( this );
    
    AdapterView.OnItemSelectedListener itemSelectedListener = new ItemSelectedListener( this );
    
    View.OnClickListener clickListener = new MusicActionClickListener( this );
    
    AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener( this );

    /**
     * Static, so the values are shared by every instance and outlive a recreated activity.
     */
    public static KeyValue mediaCollection = null;
    public static int lastIndex = -1;

    /**
     * Static so it can be read without an activity reference; showProgressDialog resets it to
     * false each time it opens a dialog.
     */
    public static boolean dialogCancelled = false;

    /**
     * Created in initListView with the selectorDialog style and handed out by getContextDialog.
     */
    private Dialog contextDialog;
    
    /**
     * Index into items that playSelectedFile plays; it starts at the int default 0 until
     * setSelectedIndex changes it.
     */
    private int selectedIndex;
    
    /**
     * Holds MediaNode entries (LocalFile nodes from loadAudioFiles); playSelectedFile casts each
     * element to MediaNode.
     */
    public List items;

    /**
     * Built in onCreate by DlnaDownloadManager.createMenuPopup and shown from onMenuOpened.
     */
    private PopupWindow popupWindow;
    
    private Button leftButton;
    
    private Button rightButton;

	/**
	 * Replaced on every showProgressDialog call and set to null once dismissed.
	 */
	private Dialog progressDialog;
    
    @Override
	public void onCreate( Bundle savedInstanceState )
    {
    	super.onCreate( savedInstanceState );
        // Has to come before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature( Window.FEATURE_NO_TITLE );

        setContentView( R.layout.musiclist );
        // The popup is built before the DMC-stop check, so it exists even when onCreate returns
        // early.
        popupWindow = DlnaDownloadManager.createMenuPopup( this );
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

        // When the control point reports a DMC stop, the rest of setup is skipped: listView,
        // adapter, receivers and the bottom fragment are left unset and created stays false.
        if ( CtrlPt.getDMCStop() ) {
            Log.v( "MusicBrowseActivity" , "ready to stop dmc" );
            return;
        }

        Bundle b = this.getIntent().getExtras();
        if ( null != b ) {
            // fails on an unknown mode
            ListMode.valueOf( b.getString( "mode" ) );
      
            View headView = findViewById( R.id.music_list_head );
            // A style extra is required whenever extras exist, because equals is called on it
            // directly; NO_HEAD hides the header, and in that case noHead later controls database
            // closing and fragment resuming.
            if ( b.getString( "style" ).equals( "NO_HEAD" ) ) {
                headView.setVisibility( View.GONE );
                noHead = true;
            }
            
            // NORMAL shows the bottom bar; any other style leaves it as the layout declares it.
            if ( b.getString( "style" ).equals( "NORMAL" ) ) {        
            	RelativeLayout bottomBar = (RelativeLayout) findViewById( R.id.music_list_bottom_bar );
                bottomBar.setVisibility( View.VISIBLE );
            }

            TextView title = (TextView) headView.findViewById( R.id.top_action_bar_title );
            title.setText( R.string.music_list_title );
            
            // backLayout is assigned only inside this branch, and the click listener below is
            // attached to it.
            backLayout = (RelativeLayout) headView.findViewById( R.id.top_action_bar_back );

        }
        
        // Must run before setAdapter, because it is what assigns listView.
        initListView();

        // The adapter starts with a null file list; the file list is filled later, for example by
        // loadAudioFiles.
        adapter = AudioListAdapter.getInstance( this );
        adapter.setLayout( viewMode );

        items = new ArrayList();
        adapter.setFileList( null );
        listView.setAdapter( adapter );
        // Queued rather than handled inline, so the handler processes message 1005 after onCreate
        // returns.
        handler.sendEmptyMessage( 1005 );
        
        MusicBrowseClickListener clickListener = new MusicBrowseClickListener( this );
        backLayout.setOnClickListener( clickListener );
        
        // Both receivers are registered here on the normal path; onResume registers them only when
        // created is still false.
        registerUpdateReceiver();

        registerMediaReceiver();
        
        created  = true;
        
        Fragment actionMenuFragment = getSupportFragmentManager().findFragmentById(R.id.music_list_bottom_bar);
        // A new FragmentBottomAction replaces whatever the bottom bar container holds;
        // playSelectedFile later finds it by the same container id to call syncWithService.
        actionMenuFragment = new FragmentBottomAction();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.music_list_bottom_bar, actionMenuFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commit is asynchronous, so the fragment is attached after onCreate returns, not at once.
        transaction.commit();
    }
    
    /**
     * Finds the list view, attaches the click, selection, long-click, context-menu and focus
     * listeners, and creates the context dialog.
     */
    @SuppressLint( "NewApi" )
    private void initListView()
    {
    	
    	listView = (ListView) findViewById( R.id.music_list_view );
        listView.setOnItemClickListener( itemClickListener );
        listView.setOnItemSelectedListener( itemSelectedListener );
        listView.setOnItemLongClickListener( itemLongClickListener );
        
        contextDialog = new Dialog(this , R.style.selectorDialog);
        
        listView.setOnCreateContextMenuListener( contextMenuListener );
        
        listView.setOnFocusChangeListener( new MusicBrowseFocusListener( this ) );
    }

    /**
     * Registers mediaReceiver for the update_dms action; an exception is logged and swallowed, so
     * onCreate or onResume continues.
     */
    private void registerUpdateReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction( "com.actions.LightMusic.update_dms" );
       
        try{
            registerReceiver(mediaReceiver, intentFilter );
        }catch(Exception e){
            Log.e("MusicBrowseActivity", "registReceiver error = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Registers mediaReceiver for media mount, removal, eject and scanner events, logging and
     * swallowing any exception.
     */
    private void registerMediaReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction( Intent.ACTION_MEDIA_MOUNTED );
        intentFilter.addAction( Intent.ACTION_MEDIA_REMOVED );
        intentFilter.addAction( Intent.ACTION_MEDIA_UNMOUNTED );
        intentFilter.addAction( Intent.ACTION_MEDIA_BAD_REMOVAL );
        intentFilter.addAction( Intent.ACTION_MEDIA_SCANNER_FINISHED );
        intentFilter.addAction( Intent.ACTION_MEDIA_SCANNER_STARTED );
        intentFilter.addAction( Intent.ACTION_MEDIA_EJECT );
        // Media broadcasts carry file: URIs, and a filter that declares no data scheme matches
        // only intents without data, so these actions would not be delivered without this line.
        intentFilter.addDataScheme( "file" );
        
        try{
            registerReceiver(mediaReceiver, intentFilter );
        }catch(Exception e){
            Log.e("MusicBrowseActivity", "registReceiver error = " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
        
        Log.d( TAG, "onDestroy1" );
        
        // One call removes every filter registered for mediaReceiver, covering both registration
        // methods.
        unregisterReceiver( mediaReceiver );

        Log.d( TAG, "onDestroy2" );

        // Detaching the adapter drops the list's reference to the shared adapter instance.
        if ( null != listView ) {
            listView.setAdapter( null );
        }
        if ( null != cursor ) {
            cursor.close();
        }
        // dbHelper is closed only in no-header mode.
        if ( noHead ) {
            dbHelper.close();
        }
        
        // Unregisters this activity from the shared DlnaDownloadManager instance.
        DlnaDownloadManager downloadManager = DlnaDownloadManager.getInstance( this );
        downloadManager.unregisterActivity(this);
    }

    /**
     * Static accessor pairs like this let other classes read and set the activity's private
     * fields; each one only returns or stores the field.
     */
    public static ListView getListView( MusicBrowseActivity activity )
    {
        return activity.listView;
    }
    
    public static AudioListAdapter getAdapter( MusicBrowseActivity activity )
    {
        return activity.adapter;
    }

    public static HashMap getDetailMap( MusicBrowseActivity activity )
    {
        return activity.detailMap;
    }

    public static Button getLeftButton( MusicBrowseActivity activity )
    {
        return activity.leftButton;
    }
    
    public static Button getRightButton( MusicBrowseActivity activity )
    {
        return activity.rightButton;
    }
    
    public static Dialog getContextDialog( MusicBrowseActivity activity )
    {
        return activity.contextDialog;
    }
    
    public static RadioDatabase getDbHelper( MusicBrowseActivity activity )
    {
        return activity.dbHelper;
    }

    public static Cursor getCursor( MusicBrowseActivity activity )
    {
        return activity.cursor;
    }

    public static boolean isNoHead( MusicBrowseActivity activity )
    {
        return activity.noHead;
    }
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // The volume keys are sent to the DLNA control point, and returning true consumes the
        // event so the system does not also change the local stream volume.
        if ( keyCode == KeyEvent.KEYCODE_VOLUME_UP ) { // volume increase,up key
            CtrlPt.increaseVolume();
            return true;
        } else if ( keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ) { // volume decrease,down key
            CtrlPt.reduceVolume();
            return true;
        }
        return super.onKeyDown( keyCode, event );
    }

    /**
     * Built while the activity object is constructed, so it already exists when onCreate posts
     * message 1005.
     */
    public Handler handler = new MusicBrowseHandler( this );
    
    /**
     * Plays the item at selectedIndex when its MIME-type extra begins with audio: it hands the
     * whole items list and the position to MediaPlaybackService, pauses playback that is running,
     * and then asks WifiDeviceConnector for the connection status; every exception is caught and
     * logged.
     */
    public void playSelectedFile()
    {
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
        Log.d( TAG, "sendAndPlay1" );
        
        try{
            // When items is null or selectedIndex is not below its size, nothing happens and no
            // toast is shown.
            if ( items != null && selectedIndex < items.size() ) {
                MediaNode node = (MediaNode) items.get( selectedIndex );
                String extra = node.getExtra();
                Log.d( TAG, "sendAndPlay1 "+ extra );
                // The extra is the MIME type set in loadAudioFiles, so a value such as audio/mpeg
                // passes; any other type shows the R.string.uknown toast.
                if (extra.startsWith( "audio" ) ) {
                    Log.d( TAG, "sendAndPlay1 audio" );
                    int position = selectedIndex;
                    if (extra.startsWith( "audio" ) )
                    {
                        // The whole list goes to the service together with the position, so the
                        // service plays from that index in this same list.
                        MediaPlaybackService.getInstance().setPlayList( items );
                        // A NetFile supplies its URL; any other node is cast to LocalFile for its
                        // path, and a node of neither type throws ClassCastException, which the
                        // outer catch absorbs.
                        String url = ( node instanceof NetFile ) ? ((NetFile)node).getUrl()
                                : ((LocalFile)node).getPath();
                                
                        MediaPlaybackService.getInstance().setPosition( position );
                        Log.i(TAG, "dev fileshow set position = " + position );
                        MediaPlaybackService.getInstance().setPlayingName(url);
                        if (MediaPlaybackService.getInstance().isPlaying())
                        {
                            MediaPlaybackService.getInstance().pause();
                        }
                    }
                    
                    // Result 1 resets the service state to 0 and syncs the bottom fragment; result
                    // 0 shows the connection toast with false; any other result does nothing more.
                    int result = WifiDeviceConnector.getInstance( this, handler ).updateConnectionStatus();
                    Log.d( TAG, "sendAndPlay1 "+result );
                    if (result == 1) {
                        MediaPlaybackService.getInstance().setState( 0 );
                        FragmentBottomAction actionMenuFragment = (FragmentBottomAction)getSupportFragmentManager().findFragmentById(R.id.music_list_bottom_bar);
                        actionMenuFragment.syncWithService();
                        // Only no-header mode resumes the fragment in IActivity.
                        if (noHead) {
                            IActivity.resumeFragment();
                        }
                    } else if (result == 0) {
                        WifiDeviceConnector.showConnectedToast( this, false );
                    }
                }else {
                    Toast.makeText( this, R.string.uknown, Toast.LENGTH_SHORT ).show();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            Log.d( TAG, "sendAndPlay1 error");
        }
     }

    private final static String TAG = "MusicBrowseActivity";

    private void applyViewMode( int viewMode )
    {
    }

    @Override
    protected void onResume()
    {
        Log.d( "MusicBrowseActivity", "onResume" );
        super.onResume();
        // created is false only when onCreate returned at the DMC-stop check, so the receivers are
        // registered here in that case.
        if ( !created) {
        	registerUpdateReceiver();
            registerMediaReceiver();
        }
        Log.v( "MusicBrowseActivity", "in OnResume, ready to stop dmc" );
        if ( CtrlPt.getDMCStop() ) {
            // tell the handler that the DMC was stopped
            Message message = handler.obtainMessage();
            // Message -999 with arg1 0 is how MusicBrowseHandler learns that the DMC was stopped.
            message.what = -999;
            message.arg1 = 0;
            handler.sendMessage( message );
        }
        
    }
    
    /**
     * Rebuilds items from every external audio file in MediaStore: each path becomes a LocalFile
     * tagged with its MIME type, the list is sorted and given to the adapter, and message 4 is
     * sent to the handler; the query runs on the calling thread.
     */
    public void loadAudioFiles() {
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
    	// Only the DATA column, the file path, is requested.
    	String[] proj = { MediaStore.Audio.AudioColumns.DATA };  
		long startMonitoringTime = System.currentTimeMillis();
		long nowTime = System.currentTimeMillis();
    	Cursor cursor = this.getContentResolver().query(  
    			MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);  
                 Log.d( "MusicBrowseActivity", "create cursor used time:"+String.valueOf(nowTime - startMonitoringTime) );
                
                // getColumnIndexOrThrow throws IllegalArgumentException when the column is missing
                // from the result.
                int idx = cursor.getColumnIndexOrThrow( MediaStore.Audio.AudioColumns.DATA ); 

					if (items == null) {
						items = new ArrayList();
					}
					
					// Cleared rather than replaced, so repeated loads do not append duplicates to
					// the same list object.
					items.clear();
					
					// On an empty result moveToFirst returns false, and the adapter still receives
					// the empty list and message 4 is still sent.
					if (cursor.moveToFirst()) {  
						do {  
							String currentFile = cursor.getString(idx);
							MediaNode mediaNode = new LocalFile(currentFile);
							FileUtil fileUtil = FileUtil.getInstance(MusicBrowseActivity.this);
							mediaNode.setExtra( fileUtil.getMimeType( mediaNode )); 
							items.add(mediaNode);
							Log.d("MusicBrowseActivity", "current file :"+currentFile );
						}while(cursor.moveToNext());//next file
					}     
					FileComparator comparator = new FileComparator(0);
					// Sorting happens before the list reaches the adapter, so adapter positions
					// and items indexes point at the same node, which playSelectedFile relies on.
					Collections.sort(items, comparator);     
					adapter.setFileList(items);  
					adapter.notifyDataSetChanged();
					handler.sendEmptyMessage(4);
					Log.d("MusicBrowseActivity", "fetch cursor showFileList=========" + items.size());
					// This local cursor shadows the field; only the local one is closed here.
					cursor.close(); 
    }

    /**
     * Dismisses a dialog that is still showing before making a new one, so only the newest dialog
     * stays referenced.
     */
    public void showProgressDialog(String title) {
        if ( progressDialog != null && progressDialog.isShowing() ) {
            progressDialog.dismiss() ;
        }
        
        progressDialog = LoadingDialogFactory.createLoadingDialog( this, title );
        dialogCancelled = false;
        // Touching outside does not close it; a cancel, for example from the back key, goes to
        // BrowseCancelListener.
        progressDialog.setCanceledOnTouchOutside( false );
        progressDialog.setOnCancelListener( new BrowseCancelListener(this) );
        progressDialog.show() ;
    }
	/**
	 * 关闭进度对话框
	 * */
	public void dismissProgressDialog(){
		// Setting the field to null after dismissing makes a second call do nothing; an exception
		// from dismiss is ignored and the field keeps its value.
		if(progressDialog != null && progressDialog.isShowing()){
			try{
				progressDialog.dismiss() ;
				progressDialog = null ;
			}catch(Exception e){}
		}
	}
    
    public static int getSelectedItem( MusicBrowseActivity activity ) {
		return activity.selectedItem;
	}
    
    public static int getSelectedIndex( MusicBrowseActivity activity ) {
		return activity.selectedIndex;
	}
    
    public static void setSelectedItem( MusicBrowseActivity activity, int selectedItem ) {
		activity.selectedItem = selectedItem;
	}
    
    public static void setCursor( MusicBrowseActivity activity, Cursor cursor ) {
		activity.cursor = cursor;
	}
    
    public static void setDbHelper( MusicBrowseActivity activity, RadioDatabase dbHelper ) {
		activity.dbHelper = dbHelper;
	}
    
    public static void setFileName( MusicBrowseActivity activity, String fileName ) {
		activity.fileName = fileName;
	}

	public static void setDetailMap( MusicBrowseActivity activity, HashMap detailMap ) {
		activity.detailMap = detailMap;
	}

	public static RelativeLayout getBackLayout( MusicBrowseActivity activity ) {
		return activity.backLayout;
	}
	
	public static void setSelectedIndex( MusicBrowseActivity activity, int selectedIndex ) {
		activity.selectedIndex = selectedIndex;
	}
	
	public static void setViewMode( MusicBrowseActivity activity, int viewMode ) {
		activity.applyViewMode( viewMode );
	}
	
	/**
	 * For dialogId, builds a list dialog whose rows come from dialogItems, each stored under the
	 * key element and bound to R.id.name in R.layout.row; a row click goes to
	 * MusicBrowseDialogListener.
	 */
	@Override
	@SuppressLint( "NewApi" )
	protected Dialog onCreateDialog( int id, Bundle args )
    {
        switch ( id ) {
            case dialogId:
                {
                    // THEME_HOLO_LIGHT and this two-argument Builder constructor need API level
                    // 11, which is why NewApi lint is suppressed on this method.
                    AlertDialog.Builder builder = new AlertDialog.Builder( MusicBrowseActivity.this, AlertDialog.THEME_HOLO_LIGHT );
                    List list = new ArrayList();
                    for ( int i = 0; i < dialogItems.length; i++ ) {
                        Map map = new HashMap();
                        map.put( "element", dialogItems[i] );
                        list.add( map );
                    }

                    SimpleAdapter adapter = new SimpleAdapter( MusicBrowseActivity.this, list, R.layout.row,
                            new String[] { "element" }, new int[] { R.id.name } );

                    return builder.setAdapter( adapter, new MusicBrowseDialogListener( MusicBrowseActivity.this ) ).create();
                }
            default:
                break;
        }

        // Any other id gets the result of the super implementation.
        return super.onCreateDialog( id, args );
    }
	
	@Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // A single item is enough for the options menu to open, which is what triggers
        // onMenuOpened.
        menu.add( "mPopupWindow" );
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    public boolean onMenuOpened( int featureId, Menu menu )
    {
    	
        if ( popupWindow != null ) {
            Log.d( "MusicBrowseActivity", "test221" );
            if ( !popupWindow.isShowing() ) {
                Log.d( "MusicBrowseActivity", "test22" );
               
                // The popup is anchored at the bottom of the music_list view and shown only when
                // it is not already visible.
                popupWindow
                        .showAtLocation( (View) findViewById( R.id.music_list ),
                                Gravity.BOTTOM, 0, 0 );
            }

        }
        Log.d( "MusicBrowseActivity", "test224" );
        // Returning false stops the system options menu from being shown, so only the popup
        // appears.
        return false;
    }

}
