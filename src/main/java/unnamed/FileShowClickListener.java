package unnamed;

import android.content.Context;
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

/**
 * Handles the buttons of the per-file dialog; each branch acts on showItems at playIndex and
 * closes the dialog.
 */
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
        // This branch indexes showItems with no null or range check, so playIndex must already be
        // valid.
        if (view.equals(FileShowActivity.getSelectButton(this.activity))) {
            Log.i("devtag", "openfile");
            FileUtil.getInstance(this.activity).openFile((MediaNode) this.activity.showItems.get(FileShowActivity.getPlayIndex(this.activity)));
            FileShowActivity.getContextDialog(this.activity).dismiss();
            return;
        }
        if (view.equals(FileShowActivity.getSecondaryButton(this.activity))) {
            // The toast shows before the task is built, so it appears even when building fails
            // below.
            Toast.makeText(this.activity, R.string.start_down, Toast.LENGTH_LONG).show();
            DownloadThread instance = DownloadThread.getInstance(this.activity);
            DownloadTask playbackInfo = new DownloadTask();
            try {
                // The casts expect a NetFile; any other item throws, the catch swallows it, and
                // the dialog still closes.
                MediaNode mediaNode = (MediaNode) this.activity.showItems.get(FileShowActivity.getPlayIndex(this.activity));
                playbackInfo.setTitle(((NetFile) mediaNode).getUrl());
                playbackInfo.setUrl(((NetFile) mediaNode).getItemId());
                String extra = mediaNode.getExtra();
                // The extra's prefix picks the target folder; any other prefix leaves the artist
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
                instance.addTask(playbackInfo);
                // The worker is started when idle or not alive; otherwise the task only joins its
                // queue.
                if (!instance.isBusy() || !instance.isAlive()) {
                    instance.setBusy(true);
                    instance.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            FileShowActivity.getContextDialog(this.activity).dismiss();
        } else if (view.equals(FileShowActivity.getModeButton(this.activity))) {
            // The dialog closes first, even when the check below skips the request.
            FileShowActivity.getContextDialog(this.activity).dismiss();
            try {
                if (this.activity.showItems != null && FileShowActivity.getPlayIndex(this.activity) < this.activity.showItems.size()) {
                    MediaNode mediaNode2 = (MediaNode) this.activity.showItems.get(FileShowActivity.getPlayIndex(this.activity));
                    mediaNode2.getExtra();
                    String itemId = ((NetFile) mediaNode2).getItemId();
                    DlnaDownloadManager.getInstance((Context) this.activity).showProgressDialog(this.activity.getResources().getString(R.string.notice), this.activity.getResources().getString(R.string.loading));
                    SendThread instance2 = SendThread.getInstance();
                    ResultHolder resultHolder = new ResultHolder();
                    resultHolder.setValue(itemId);
                    resultHolder.setHandler(this.activity.updateHandler);
                    // 110 is the code FileShowHandler handles by attaching the detail listener and
                    // closing this progress dialog.
                    resultHolder.setType(110);
                    resultHolder.setFlag(false);
                    instance2.addToSendList(resultHolder);
                    // Started only when not flagged running, and the flag is set before start().
                    if (!SendThread.isRunning()) {
                        SendThread.setRunning(true);
                        instance2.start();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (view.equals(FileShowActivity.getViewButton(this.activity))) {
            try {
                if (this.activity.showItems != null && FileShowActivity.getPlayIndex(this.activity) < this.activity.showItems.size()) {
                    MediaNode mediaNode3 = (MediaNode) this.activity.showItems.get(FileShowActivity.getPlayIndex(this.activity));
                    String extra3 = mediaNode3.getExtra();
                    // Only image, video and audio items open; anything else shows the uknown
                    // toast.
                    if (extra3.startsWith("image") || extra3.startsWith("video") || extra3.startsWith("audio")) {
                        int i = 0;
                        // Collects adapter files whose first "/" segment starts the tapped item's
                        // extra, e.g. tapping "audio/mpeg" collects every "audio/..." file.
                        List playlist = Collections.synchronizedList(new ArrayList<>());
                        for (int i2 = 0; i2 < FileAdapter.getInstance(this.activity).getFiles().size(); i2++) {
                            MediaNode mediaNode4 = (MediaNode) FileAdapter.getInstance(this.activity).getFiles().get(i2);
                            String[] split = mediaNode4.getExtra().split("/");
                            if (mediaNode4.isFile() && extra3.startsWith(split[0])) {
                                playlist.add(mediaNode4);
                                // Identity match: i becomes the tapped item's index in the
                                // filtered list, not the adapter, and stays 0 if it is absent.
                                if (mediaNode4 == mediaNode3) {
                                    i = playlist.size() - 1;
                                }
                            }
                        }
                        // Images go to the history list; video and audio replace the play list.
                        if (extra3.startsWith("image")) {
                            MediaPlaybackService.getInstance().setHistoryList(playlist);
                        }
                        if (extra3.startsWith("video")) {
                            MediaPlaybackService.getInstance().setPlayList(playlist);
                        }
                        if (extra3.startsWith("audio")) {
                            MediaPlaybackService.getInstance().setPlayList(playlist);
                            String path = mediaNode3 instanceof NetFile ? ((NetFile) mediaNode3).getUrl() : ((LocalFile) mediaNode3).getPath();
                            MediaPlaybackService.getInstance().setPosition(i);
                            Log.i("FileShowActivity", "pwh fileshow set position = " + i);
                            MediaPlaybackService.getInstance().setPlayingName(path);
                            if (MediaPlaybackService.getInstance().isPlaying()) {
                                MediaPlaybackService.getInstance().pause();
                            }
                        }

                        // Status 0 shows showConnectedToast(false); 1 and any other value go on
                        // silently.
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
            } catch (Exception e22) {
                e22.printStackTrace();
            }
        }
    }
}
