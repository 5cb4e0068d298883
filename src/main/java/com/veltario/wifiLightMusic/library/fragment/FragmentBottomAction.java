/*
 * Bottom playback bar that shows the current playlist track or radio station from the
 * MediaPlaybackService singleton, and turns open, previous and next requests into messages for a
 * background sender. The service state chooses the source: 0 reads the playlist at the service
 * position, 1 reads the radio item, and any other state leaves the bar and the queue untouched.
 * Opening queues ResultHolder requests (type 105, with a type 102 first for http items) on the
 * shared SendThread, each carrying this fragment's handler so results come back to
 * PlayerMessageHandler. That handler and FragmentBottomClickListener reach the private state only
 * through the static accessors that take the fragment as their first argument.
 */
package com.veltario.wifiLightMusic.library.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltario.media.CircularImage;
import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.AudioListAdapter;
import unnamed.DebugLog;
import unnamed.FragmentBottomClickListener;
import unnamed.MediaNode;
import unnamed.MusicInfo;
import unnamed.MusicPictureLoader;
import unnamed.PlayerMessageHandler;
import unnamed.RadioItem;
import unnamed.ResultHolder;
import unnamed.PlayControlThread;
import unnamed.SendThread;

public class FragmentBottomAction extends Fragment {

    /**
     * Written and read from outside through setPlaying/isPlaying and setFileOpen/isFileOpen;
     * inside this class only startOpenFile touches fileOpen, clearing it on every new open.
     */
    private boolean playing = false;
    private boolean fileOpen = false;
    /**
     * Read and written only through isAutoPlay/setAutoPlay; playNext takes its own isAutoPlay
     * argument and never reads this field.
     */
    private boolean autoPlay = true;
    /**
     * Stays -1 until setPlayIcon is called; kept only for callers of getPlayIcon.
     */
    private int playIcon = -1;
    /**
     * Path or stream URL last chosen by syncWithService, playNext or playPrevious; null until one
     * of them runs, and startOpenFile itself does not set it.
     */
    private String currentPath = null;
    private Button playButton;
    private Button previousButton;
    private Button nextButton;
    private Animation rotateAnimation;
    public static final String TAG = FragmentBottomAction.class.getSimpleName();
    private LinearLayout infoLayout;
    /**
     * Static, so shared by every instance of the fragment: once onResume has started the
     * PlayControlThread singleton this is cleared and no later resume starts it again, because a
     * Java Thread may only be started once.
     */
    public static boolean playThreadStarted = true;
    private CircularImage albumArt;
    private TextView artistNameView;
    private TextView trackNameView;
    /**
     * Refreshed on each onResume to the PlayControlThread singleton.
     */
    private PlayControlThread playControlThread = null;
    /**
     * Position and duration are only stored for outside callers through their static setters and
     * getters; nothing in this class reads them.
     */
    private int position = 0;
    private int duration = 0;

    /**
     * Static accessors like this one take the fragment as a parameter so helper classes can reach
     * its private fields; the views they return are null until onCreateView has run.
     */
    public static TextView getArtistNameView(FragmentBottomAction fragment) {
        return fragment.artistNameView;
    }

    /**
     * One handler per fragment instance; it goes into every queued ResultHolder and into
     * PlayControlThread, and receives the delayed 298 messages posted by playNext and
     * playPrevious.
     */
    public Handler handler = new PlayerMessageHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent there is nothing to attach to, so no view is built and every view field
        // stays null.
        if (container == null) {
            return null;
        }

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View v = layoutInflater.inflate(R.layout.bottom_action_bar, container, false);

        albumArt = (CircularImage) v.findViewById(R.id.bottom_action_bar_album_art);//专辑封面
        playButton = (Button) v.findViewById(R.id.bottom_action_bar_play);
        previousButton = (Button) v.findViewById(R.id.bottom_action_bar_previous);
        nextButton = (Button) v.findViewById(R.id.bottom_action_bar_next);
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.pic_rotate);
        infoLayout = (LinearLayout) v.findViewById(R.id.bottom_action_bar_info);
        trackNameView = (TextView) v.findViewById(R.id.bottom_action_bar_track_name);
        artistNameView = (TextView) v.findViewById(R.id.bottom_action_bar_artist_name);
        // A single listener instance serves all five views, so any per-view behaviour lives in
        // that listener.
        FragmentBottomClickListener fragmentBottomClickListener = new FragmentBottomClickListener(this);
        albumArt.setOnClickListener(fragmentBottomClickListener);
        playButton.setOnClickListener(fragmentBottomClickListener);
        previousButton.setOnClickListener(fragmentBottomClickListener);
        nextButton.setOnClickListener(fragmentBottomClickListener);
        infoLayout.setOnClickListener(fragmentBottomClickListener);

        // Starts on the default music artwork; updateUi and updateTrackInfo replace it once a
        // track is known.
        albumArt.setImageResource(R.drawable.to_play_music);
        // The rotation is cancelled before being attached; getRotateAnimation exposes it so other
        // code can control the spin.
        rotateAnimation.cancel();
        albumArt.setAnimation(rotateAnimation);
        return v;
    }

    /**
     * Reopens whatever the service points at: in state 0 the playlist item at the service
     * position, in state 1 the selected radio stream; any other state does nothing. currentPath is
     * set before the open so accessors already see the new target.
     */
    public void syncWithService() {
        int mode = MediaPlaybackService.getInstance().getState();
        Log.d(TAG, "  mode:" + mode);
        if (mode == 0) {
            currentPath = MediaPlaybackService.getInstance().selectItem(
                    MediaPlaybackService.getInstance().getPosition());
            startOpenFile(currentPath);
        } else if (mode == 1) {
            RadioItem radioItem = MediaPlaybackService.getInstance().getRadio();
            currentPath = radioItem.url;
            startOpenFile(radioItem.url);
        }
    }

    @Override
    public void onResume() {
        // Labels are redrawn from the service each time the fragment resumes, so the bar matches
        // the service position.
        super.onResume();
        updateUi(false);

        Log.d(TAG,  "1 playControlThread");
        // PlayControlThread is a process-wide singleton; handing it this instance's handler on
        // every resume sends its messages to the fragment that resumed last.
        playControlThread = PlayControlThread.getInstance();
        playControlThread.setHandler(handler);
        playControlThread.setStarted(true);
        Log.d(TAG, "3 playControlThread" + playControlThread);
        // Two guards: isAlive skips a thread that is still running, and the static flag skips one
        // that already ran and ended, which could not be started again.
        if (!playControlThread.isAlive()) {
            Log.d(TAG, "4 playControlThread");
            if (playThreadStarted) {
                playControlThread.start();
                playThreadStarted = false;
            }
        }
        Log.d(TAG, "2 playControlThread");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void startOpenFile(String path) {
        //调试
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    String second = null;
                    try {
                        JSONObject json = new JSONObject();
                        date = json.getString("date");
                        second = json.getString("second");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DebugLog.logEvent(date, second);
                    break;
                }
                default:
                    break;
            }
        }
        Log.d(TAG, "startThreadOpenFile");

        // Labels are refreshed from the service before any request goes out.
        updateUi(false);
        // Until the open succeeds (105), a stop from the renderer does not end this item.
        fileOpen = false;

        SendThread sendThread = null;
        int mode = MediaPlaybackService.getInstance().getState();
        if (mode == 1) {
            sendThread = SendThread.getInstance();
            // Only the queued value carries the suffix; currentPath keeps the bare URL.
            String s = path + ".ispeaker-radio";

            ResultHolder rh = new ResultHolder();
            rh.setValue(s);
            rh.setHandler(FragmentBottomAction.this.handler);// 设置句柄
            rh.setType(105);
            rh.setNet(true);
            sendThread.addToSendList(rh);
            // The running flag is set before start, so a second open that arrives before the
            // thread runs sees it as running and does not start the same Thread object twice.
            if (!SendThread.isRunning()) {
                SendThread.setRunning(true);
                sendThread.start();
            }
        } else if (mode == 0) {
            sendThread = SendThread.getInstance();
            String itemName = MediaPlaybackService.getInstance().getCurrentItemName();

            Log.d(TAG, "--before--sendList.size" + SendThread.getSendList().size());
            if (itemName.startsWith("http://")) {
                // For a network item this 102 request is queued ahead of the 105 open request
                // built below.
                ResultHolder rh2 = new ResultHolder();
                rh2.setValue(path);
                rh2.setHandler(FragmentBottomAction.this.handler);
                rh2.setType(102);
                rh2.setNet(true);
                sendThread.addToSendList(rh2);
            }
            ResultHolder rh = new ResultHolder();
            rh.setValue(path);
            rh.setHandler(FragmentBottomAction.this.handler);// 设置句柄
            rh.setType(105);
            rh.setNet(false);
            if (itemName.startsWith("http://")) {
                rh.setNet(true);
            } else {
                rh.setNet(false);
            }
            sendThread.addToSendList(rh);

            Log.d(TAG, "--after--sendList.size" + SendThread.getSendList().size());
            Log.d(TAG, "TTTTT" + SendThread.isRunning());
            if (!SendThread.isRunning()) {
                Log.d(TAG, "XXXXXX");
                SendThread.setRunning(true);
                sendThread.start();
            }
        }

    }

    /**
     * With isAutoPlay true, the service position is taken as already advanced, so hasNext stays true
     * and the current position is opened. Manual calls ask the service to advance, and a false
     * result means the list is exhausted.
     */
    private void playNext(boolean isAutoPlay) {
        //调试
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    String second = null;
                    try {
                        JSONObject json = new JSONObject();
                        date = json.getString("date");
                        second = json.getString("second");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DebugLog.logEvent(date, second);
                    break;
                }
                default:
                    break;
            }
        }

        try {
            List<MediaNode> playList = MediaPlaybackService.getInstance().getPlayList();
            // With no playlist nothing happens, not even a pause.
            if (playList != null) {
                boolean hasNext = true;
                if (!isAutoPlay) {
                    hasNext = MediaPlaybackService.getInstance().playNext();
                }
                Log.d(TAG, "flag:" + hasNext);
                // The service is paused on both outcomes, so reaching the end of the list also
                // stops playback.
                MediaPlaybackService.getInstance().pause();
                if (!hasNext) {
                    //run out of the list
                    Toast.makeText(getActivity(), R.string.lastSong, Toast.LENGTH_SHORT).show();
                } else {
                    // Whatever position the service now holds becomes currentPath, and its title
                    // and art are shown at once, before any open is sent.
                    int index = MediaPlaybackService.getInstance().getPosition();
                    currentPath = MediaPlaybackService.getInstance().selectItem(index);
                    updateTrackInfo();
                    Message msg = Message.obtain();
                    msg.what = 298;
                    // Removing any pending 298 first means a burst of taps within 100 ms leaves
                    // one message, which then sees the latest currentPath.
                    handler.removeMessages(msg.what);
                    handler.sendMessageDelayed(msg, 100);
                }
            }
        } catch (Exception ex) {
            // Any exception is printed and swallowed rather than reaching the caller.
            ex.printStackTrace();
        }

    }

    /**
     * Works like a manual playNext in the other direction: the service moves back, and a false
     * result means the start of the list was reached. Unlike playNext it does not check for a
     * missing playlist first.
     */
    private void playPrevious() {
        //调试
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    String second = null;
                    try {
                        JSONObject json = new JSONObject();
                        date = json.getString("date");
                        second = json.getString("second");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DebugLog.logEvent(date, second);
                    break;
                }
                default:
                    break;
            }
        }
        try {
            boolean hasPrevious = MediaPlaybackService.getInstance().playPrevious();
            // Paused before either the toast or the delayed open, as in playNext.
            MediaPlaybackService.getInstance().pause();
            if (!hasPrevious) {
                //run out of the list
                Toast.makeText(getActivity(), R.string.firstSong, Toast.LENGTH_SHORT).show();
            } else {
                int index = MediaPlaybackService.getInstance().getPosition();
                currentPath = MediaPlaybackService.getInstance().selectItem(index);
                updateTrackInfo();
                Message msg = Message.obtain();
                msg.what = 298;
                handler.removeMessages(msg.what);
                handler.sendMessageDelayed(msg, 100);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Redraws the bar from the service state. In state 0 with isFromPlayer false it looks up the
     * playlist item at the service position, and the second line shows that item's formatted
     * duration, not an artist. With isFromPlayer true only button visibility changes and the
     * labels keep their text. State 1 shows the radio artwork, hides previous and next and clears
     * the second line.
     */
    private void updateUi(boolean isFromPlayer) {
        //调试
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    String second = null;
                    try {
                        JSONObject json = new JSONObject();
                        date = json.getString("date");
                        second = json.getString("second");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DebugLog.logEvent(date, second);
                    break;
                }
                default:
                    break;
            }
        }
        try {
            int mode = MediaPlaybackService.getInstance().getState();
            Log.d(TAG, "  mode:" + mode);
            if (mode == 0) {
                MusicInfo info = null;
                if (!isFromPlayer) {
                    int i = MediaPlaybackService.getInstance().getPosition();
                    List<MediaNode> playlist = MediaPlaybackService.getInstance().getPlayList();
                    if (playlist != null) {
                        // Example: position 5 in a 3-item list skips the lookup, so both labels
                        // are cleared while the artwork keeps its old image.
                        if (i < playlist.size()) {
                            MediaNode mediaNode = playlist.get(i);
                            if (mediaNode != null) {
                                info = mediaNode.getInfo();
                                // Falls back to the default artwork when no picture is found for
                                // the item path.
                                Bitmap localmusicPic = MusicPictureLoader.getLocalMusicPic(mediaNode.getPath());
                                if (localmusicPic != null) {
                                    albumArt.setImageBitmap(localmusicPic);
                                } else {
                                    albumArt.setImageResource(R.drawable.to_play_music);
                                }
                            }
                        }
                    }
                    if (info != null) {
                        trackNameView.setText(info.title);
                        artistNameView.setText(AudioListAdapter.formatDuration(info.duration));
                    } else {
                        trackNameView.setText("");
                        artistNameView.setText("");
                    }
                }
                previousButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            } else if (mode == 1) {
                albumArt.setImageResource(R.drawable.to_play_radio);
                previousButton.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                artistNameView.setText("");
                // The station name is refreshed only for calls that do not come from the player.
                if (!isFromPlayer) {
                    RadioItem item = MediaPlaybackService.getInstance().getRadio();
                    if (item != null) {
                        trackNameView.setText(item.name);
                    } else {
                        trackNameView.setText("");
                    }
                }
            }
        } catch (Exception ex) {
            // Exceptions are logged and dropped; nothing is rethrown to the caller.
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Same lookup as the state-0 branch of updateUi, but run regardless of source and without its
     * own exception handling; playNext and playPrevious call it inside their try blocks right
     * after moving currentPath.
     */
    private void updateTrackInfo() {
        int i = MediaPlaybackService.getInstance().getPosition();
        MusicInfo info = null;
        List<MediaNode> playlist = MediaPlaybackService.getInstance().getPlayList();
        if (playlist != null) {
            if (i < playlist.size()) {
                MediaNode mediaNode = playlist.get(i);
                if (mediaNode != null) {
                    info = mediaNode.getInfo();
                    Bitmap localmusicPic = MusicPictureLoader.getLocalMusicPic(mediaNode.getPath());
                    if (localmusicPic != null) {
                        albumArt.setImageBitmap(localmusicPic);
                    } else {
                        albumArt.setImageResource(R.drawable.to_play_music);
                    }
                }
            }
        }
        if (info != null) {
            trackNameView.setText(info.title);
            artistNameView.setText(AudioListAdapter.formatDuration(info.duration));
        } else {
            trackNameView.setText("");
            artistNameView.setText("");
        }
    }

    //    getter&setter
    public static boolean isAutoPlay(FragmentBottomAction fragment) {
        return fragment.autoPlay;
    }

    /**
     * Setters like this one only store the value; nothing here redraws the bar in response.
     */
    public static void setAutoPlay(FragmentBottomAction fragment, boolean autoPlay) {
        fragment.autoPlay = autoPlay;
    }

    public static Animation getRotateAnimation(FragmentBottomAction fragment) {
        return fragment.rotateAnimation;
    }

    public static String getCurrentPath(FragmentBottomAction fragment) {
        return fragment.currentPath;
    }

    public static void setPlayIcon(FragmentBottomAction fragment, int playIcon) {
        fragment.playIcon = playIcon;
    }

    public static void openFileOf(FragmentBottomAction fragment, String path) {
        // Lets outside callers open any path; currentPath is left unchanged.
        fragment.startOpenFile(path);
    }

    public static void setPlaying(FragmentBottomAction fragment, boolean playing) {
        fragment.playing = playing;
    }

    public static void setFileOpen(FragmentBottomAction fragment, boolean fileOpen) {
        fragment.fileOpen = fileOpen;
    }

    public static Button getPlayButton(FragmentBottomAction fragment) {
        return fragment.playButton;
    }

    public static int getPlayIcon(FragmentBottomAction fragment) {
        return fragment.playIcon;
    }

    public static void setPosition(FragmentBottomAction fragment, int position) {
        fragment.position = position;
    }

    public static int getPosition(FragmentBottomAction fragment) {
        return fragment.position;
    }

    public static void setDuration(FragmentBottomAction fragment, int duration) {
        fragment.duration = duration;
    }

    public static int getDuration(FragmentBottomAction fragment) {
        return fragment.duration;
    }

    public static Button getPreviousButton(FragmentBottomAction fragment) {
        return fragment.previousButton;
    }

    public static Button getNextButton(FragmentBottomAction fragment) {
        return fragment.nextButton;
    }

    public static LinearLayout getInfoLayout(FragmentBottomAction fragment) {
        return fragment.infoLayout;
    }

    public static CircularImage getAlbumArt(FragmentBottomAction fragment) {
        return fragment.albumArt;
    }

    public static boolean isPlaying(FragmentBottomAction fragment) {
        return fragment.playing;
    }

    public static boolean isFileOpen(FragmentBottomAction fragment) {
        return fragment.fileOpen;
    }

    public static void playNextOf(FragmentBottomAction fragment, boolean isAutoPlay) {
        // These two entry points exist because the navigation methods are private.
        fragment.playNext(isAutoPlay);
    }

    public static void playPreviousOf(FragmentBottomAction fragment) {
        fragment.playPrevious();
    }
}
