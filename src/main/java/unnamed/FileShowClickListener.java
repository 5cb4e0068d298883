/*
 * Handles clicks on the file action dialog's buttons, each of which acts on the row at the
 * activity's play index. Open passes the node to the file opener. Download builds a task from the
 * network node and queues it on the shared download thread. Details queues a type 110 request for
 * the item on the shared send thread, with the activity's update handler as receiver. Play gathers
 * same-type files from the adapter into a playlist and loads it into the playback service.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.activity.FileShowActivity;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FileShowClickListener implements View.OnClickListener {
    final FileShowActivity activity;

    public FileShowClickListener(FileShowActivity fileShowActivity) {
        this.activity = fileShowActivity;
    }

    @Override
    public void onClick(View view) {
        String second = null;
        // Debug-only event logging; the fixed switch value never matches
        if (AppState.isDebugMode) {
            switch (0) {
                case 1: {
                    String date = null;
                    try {
                        JSONObject object = new JSONObject();
                        date = object.getString("date");
                        second = object.getString("second");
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
        // The play index used here is set by the item click and long-click listeners when a file
        // row is chosen.
        if (view.equals(FileShowActivity.getOpenButton(this.activity))) {
            Log.i("devtag", "openfile");
            FileUtil.getInstance(this.activity).openFile(this.activity.showItems.get(FileShowActivity.getPlayIndex(this.activity)));
            FileShowActivity.getContextDialog(this.activity).dismiss();
            return;
        }
        if (view.equals(FileShowActivity.getDownloadButton(this.activity))) {
            // The toast is shown before the task is built, so it still appears if building the
            // task then fails.
            Toast.makeText(this.activity, R.string.start_down, Toast.LENGTH_LONG).show();
            DownloadThread downloadThread = DownloadThread.getInstance(this.activity);
            DownloadTask playbackInfo = new DownloadTask();
            try {
                MediaNode mediaNode = this.activity.showItems.get(FileShowActivity.getPlayIndex(this.activity));
                // Fields are filled as follows: title gets the node's URL, URL gets its item id,
                // artist gets the target download folder, path gets the name, and album gets the
                // type string from getExtra.
                playbackInfo.setTitle(((NetFile) mediaNode).getUrl());
                playbackInfo.setUrl(((NetFile) mediaNode).getItemId());
                String extra = mediaNode.getExtra();
                // A type string that starts with none of audio, video or image leaves the artist
                // field unset.
                if (extra.startsWith("audio")) {
                    playbackInfo.setArtist(DlnaDownloadManager.musicDownloadDir);
                } else if (extra.startsWith("video")) {
                    playbackInfo.setArtist(DlnaDownloadManager.videoDownloadDir);
                } else if (extra.startsWith("image")) {
                    playbackInfo.setArtist(DlnaDownloadManager.photoDownloadDir);
                }
                playbackInfo.setHandler(FileShowActivity.getMainHandler(this.activity));
                playbackInfo.setPath(((NetFile) mediaNode).getName());
                playbackInfo.setAlbum(extra);
                downloadThread.addTask(playbackInfo);
                // Start is skipped only when the thread is both busy and alive; either way the
                // task has already been added to its queue.
                if (!downloadThread.isBusy() || !downloadThread.isAlive()) {
                    downloadThread.setBusy(true);
                    downloadThread.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            FileShowActivity.getContextDialog(this.activity).dismiss();
        } else if (view.equals(FileShowActivity.getDetailsButton(this.activity))) {
            // Details closes the action dialog first, then shows a loading progress dialog while
            // the request is pending.
            FileShowActivity.getContextDialog(this.activity).dismiss();
            try {
                if (this.activity.showItems != null && FileShowActivity.getPlayIndex(this.activity) < this.activity.showItems.size()) {
                    MediaNode detailsNode = this.activity.showItems.get(FileShowActivity.getPlayIndex(this.activity));
                    detailsNode.getExtra();
                    String itemId = ((NetFile) detailsNode).getItemId();
                    DlnaDownloadManager.getInstance(this.activity).showProgressDialog(this.activity.getResources().getString(R.string.notice), this.activity.getResources().getString(R.string.loading));
                    SendThread sendThread = SendThread.getInstance();
                    ResultHolder resultHolder = new ResultHolder();
                    // Type 110 is the same code as the FileShowHandler case that shows the detail
                    // dialog and closes this progress dialog.
                    resultHolder.setValue(itemId);
                    resultHolder.setHandler(this.activity.updateHandler);
                    resultHolder.setType(110);
                    resultHolder.setNet(false);
                    sendThread.addToSendList(resultHolder);
                    // The static running flag is set before start, so later clicks only add to the
                    // send list while it stays true.
                    if (!SendThread.isRunning()) {
                        SendThread.setRunning(true);
                        sendThread.start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.equals(FileShowActivity.getPlayButton(this.activity))) {
            try {
                if (this.activity.showItems != null && FileShowActivity.getPlayIndex(this.activity) < this.activity.showItems.size()) {
                    MediaNode selectedNode = this.activity.showItems.get(FileShowActivity.getPlayIndex(this.activity));
                    String selectedType = selectedNode.getExtra();
                    // Only image, video and audio types can be played; any other type shows the
                    // unknown-type toast and closes the dialog.
                    if (selectedType.startsWith("image") || selectedType.startsWith("video") || selectedType.startsWith("audio")) {
                        int i = 0;
                        List playlist = Collections.synchronizedList(new ArrayList<>());
                        // A file is kept when the selected type starts with the part of its own
                        // type before the first slash. Example: adapter files [folder, audio/mp3
                        // A, video/mp4 V, audio/mpeg S], with S selected, give the playlist [A, S]
                        // and i = 1. Nodes are compared by identity, so i stays 0 if the selected
                        // object is not in the adapter's list.
                        for (int index = 0; index < FileAdapter.getInstance(this.activity).getFiles().size(); index++) {
                            MediaNode node = (MediaNode) FileAdapter.getInstance(this.activity).getFiles().get(index);
                            String[] split = node.getExtra().split("/");
                            if (node.isFile() && selectedType.startsWith(split[0])) {
                                playlist.add(node);
                                if (node == selectedNode) {
                                    i = playlist.size() - 1;
                                }
                            }
                        }
                        // Images go to the history list and videos to the play list. Only audio
                        // also sets the start position and playing name, and pauses any current
                        // playback.
                        if (selectedType.startsWith("image")) {
                            MediaPlaybackService.getInstance().setHistoryList(playlist);
                        }
                        if (selectedType.startsWith("video")) {
                            MediaPlaybackService.getInstance().setPlayList(playlist);
                        }
                        if (selectedType.startsWith("audio")) {
                            MediaPlaybackService.getInstance().setPlayList(playlist);
                            // The playing name is the network URL or the local path, depending on
                            // the node's concrete type.
                            String path = selectedNode instanceof NetFile ? ((NetFile) selectedNode).getUrl() : ((LocalFile) selectedNode).getPath();
                            MediaPlaybackService.getInstance().setPosition(i);
                            Log.i("FileShowActivity", "pwh fileshow set position = " + i);
                            MediaPlaybackService.getInstance().setPlayingName(path);
                            if (MediaPlaybackService.getInstance().isPlaying()) {
                                MediaPlaybackService.getInstance().pause();
                            }
                        }

                        // Status 0 shows the connection toast with false; 1 and any other value
                        // add nothing here.
                        int updateConnectionStatus = WifiDeviceConnector.getInstance(this.activity, this.activity.updateHandler).updateConnectionStatus();
                        if (updateConnectionStatus != 1) {
                            if (updateConnectionStatus == 0) {
                                WifiDeviceConnector.showConnectedToast(this.activity, Boolean.valueOf(false));
                            }
                        }
                        FileShowActivity.getContextDialog(this.activity).dismiss();
                    } else {
                        Toast.makeText(this.activity, R.string.uknown, Toast.LENGTH_SHORT).show();
                        FileShowActivity.getContextDialog(this.activity).dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
