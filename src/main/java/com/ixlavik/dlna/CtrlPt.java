/*
 * Loads the native control-point library chosen by SDK level and creates one CtrlPt, whose
 * constructor registers it with native code through nativeSetup and binds an EventHandler to a
 * looper. Device events arrive through postEvent, which maps the kind and action to a message code
 * from 1 to 6, puts a KeyValue or TrackInfo under the bundle key "modle" and posts it to that
 * handler. handleMessage, holding DlnaDownloadManager.deviceListLock, adds to or removes from
 * DataList.servers and DataList.renderers, reruns stop, init and discovery on code 5, and then
 * tells the OnUpdateListener. Static volume helpers keep mSaveVolume as the cached level they hand
 * to setVolume.
 */
package com.ixlavik.dlna;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ixlavik.server.DMS;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.DeviceListParser;
import unnamed.DlnaDownloadManager;
import unnamed.KeyValue;
import unnamed.DataList;
import unnamed.TrackInfo;
import unnamed.WifiDeviceConnector;

/**
 * Java side of the native control point. Device events come in through postEvent, are passed to a
 * Handler, and update DataList and the optional update listener.
 */
public class CtrlPt {

  private EventHandler mHandler;

  static
  {
    // Starting volume level that getCurVolume reports before any setter or volume step has run.
    mSaveVolume = 45;

    if(AppState.isDebugMode){
      switch (0) {
        case 1:
          String valueString__ = null, valueString_2 = null;
          try {
              JSONObject valuesJsonObject = new JSONObject();
              valueString__ = valuesJsonObject.getString("date");
              valueString_2 = valuesJsonObject.getString("second");
          } catch (JSONException e) {
              e.printStackTrace();
          }
          DebugLog.logEvent(valueString__, valueString_2);
          break;
        default:
          break;
      }
    }

    try
    {
      // The three ranges cover every level: below 19, 19 to 20, and 21 and up, each loading a
      // different library name.
      int sdkVersion = Build.VERSION.SDK_INT;

      if(sdkVersion < 19)
      {
        System.loadLibrary("ctrlpt_owl");
      }
      else if (sdkVersion >18 && sdkVersion <21)
      {
        System.loadLibrary("ctrlpt_owh");
      }
      else if (sdkVersion >20)
      {
        System.loadLibrary("ctrlpt");
      }

      Log.e("CtrlPt", "sdk = " + sdkVersion);
    }
    catch (UnsatisfiedLinkError e)
    {
      // Rethrown, so class initialisation fails with the library's own error.
      throw e;
    }

    // The library must already be loaded here, because the constructor calls the native
    // nativeSetup.
    instance = new CtrlPt();

    mDMCStop = false;

    // mMac keeps this fixed string until setLocalMacAddress replaces it.
    mMac = "dummy-mac-addr";
  }

  public CtrlPt()
  {
    nativeSetup(this);

    // The handler runs on the calling thread's looper if it has one, else on the main looper, so
    // handleMessage and the listener run on that thread.
    Looper looper;
    if ((looper = Looper.myLooper()) != null) {
        mHandler = new EventHandler(this, this, looper);
    } else if ((looper = Looper.getMainLooper()) != null) {
        mHandler = new EventHandler(this, this, looper);
    } else {
        // With no handler, instance.mHandler.obtainMessage in postEvent throws inside its try, and
        // the event is only printed.
        mHandler = null;
    }
  }

  /**
   * kind is dms, dmr or dmc, action what happened to the device, and uuid and name identify it.
   * An unknown kind or action returns without sending anything. Because the method is
   * static synchronized, it shares the class lock with _chooseDMR and openFileNativie.
   */
  private static synchronized void postEvent(Object object, String kind, String action, String uuid, String name, String obj)
  {
    if(AppState.isDebugMode){
      switch (0) {
        case 1:
          String valueString__ = null, valueString_2 = null;
          try {
              JSONObject valuesJsonObject = new JSONObject();
              valueString__ = valuesJsonObject.getString("date");
              valueString_2 = valuesJsonObject.getString("second");
          } catch (JSONException e) {
              e.printStackTrace();
          }
          DebugLog.logEvent(valueString__, valueString_2);
          break;
        default:
          break;
      }
    }
      // The object passed in replaces instance, so this event and later ones go to that object's
      // handler.
      instance = (CtrlPt)object;

      if (instance != null)
      {
        Log.e("CtrlPt", "arg1 = " + kind);
        Log.e("CtrlPt", "arg2 = " + action);
        Log.e("CtrlPt", "uuid = " + uuid);
        Log.e("CtrlPt", "devName = " + name);

        try {
          // A new message has what 0. A dmc event other than restart is sent with what 0 and no
          // "modle" entry, and handleMessage drops it.
          Message msg = instance.mHandler.obtainMessage();
          if(kind.equals("dms"))
          {
            if (action.equals("add"))
            {
              msg.what = 1;
            }
            else if (action.equals("remove"))
            {
              msg.what = 2;
            }
            else
            {
              return;
            }
            // Only server events with a blank uuid are dropped here; renderer events have no such
            // check.
            if (DlnaDownloadManager.isBlank(uuid)) {
              return;
            }
            // The name is the key and the uuid the value; handleMessage matches servers by the
            // value.
            KeyValue dmss= new KeyValue();
            dmss.setKey(name);
            dmss.setValue(uuid);

            Bundle data = new Bundle();
            data.putSerializable("modle", dmss);
            msg.setData(data);

            Log.e("CtrlPt", "getDevName = " + dmss.getKey());
            Log.e("CtrlPt", "getDMS_uuid = " + dmss.getValue());
          }
          else if(kind.equals("dmr"))
          {
            if (action.equals("add"))
            {
              msg.what = 3;
            }
            else if (action.equals("remove"))
            {
              msg.what = 4;
            }
            else if (action.equals("lost"))
            {
              msg.what = 6;
            }
            else
            {
              return;
            }
            // The renderer's fields carry device data: title holds the model, album the version
            // and artist the uuid, which handleMessage compares for duplicates.
            TrackInfo dmrs_origin= new TrackInfo();
            if(name.indexOf(" (") >= 0 && name.indexOf(")") > name.indexOf("("))
            {
              // "Lamp (1.2)" gives the version 1.2 and the model Lamp. A name without " (" and a
              // ")" after it is the model whole.
              String version = name.substring(name.indexOf("(") + 1, name.indexOf(")"));
              String model = name.substring(0, name.indexOf(" ("));
              Log.e("CtrlPt", model + "-------" + version);
              dmrs_origin.setAlbum(version);
              dmrs_origin.setTitle(model);
            }
            else
            {
              dmrs_origin.setTitle(name);
              Log.e("CtrlPt", "-------" + name);
            }
            // Every new renderer entry starts unselected.
            dmrs_origin.setSelected(false);
            dmrs_origin.setArtist(uuid);
            Bundle bundle = new Bundle();
            bundle.putSerializable("modle", dmrs_origin);
            msg.setData(bundle);
            Log.e("CtrlPt", "getDevName = " + dmrs_origin.getTitle());
            Log.e("CtrlPt", "getDMS_uuid = " + dmrs_origin.getArtist());
          }
          else if(kind.equals("dmc"))
          {
            Log.e("JDOE JAVA", "start get dmc restart message");
            Log.e("JDOE JAVA", "arg2 = " + action);
            if(action.equals("restart"))
            {
              Log.e("JDOE JAVA", "set m.what to 5");
              // Only a restart sets code 5, which handleMessage accepts without a "modle" entry.
              msg.what = 0x05;
            }
            Log.e("JDOE JAVA", "end get dmc restart");
          }
          else
          {
            return;
          }

          // Posting hands the work to the handler's thread; the list updates happen there, not in
          // this call.
          instance.mHandler.sendMessage(msg);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
  }

  /**
   * OnUpdate gets whether the server list changed and the strings {action, uuid}; uuid is empty
   * for adds and restarts.
   */
  public interface OnUpdateListener {
    public void OnUpdate(boolean boo,String... string);
  }

  /**
   * Read by EventHandler after every message it processes to the end; null means nobody is told.
   */
  public OnUpdateListener mOnUpdateListener;

  public void setOnUpdateLister(OnUpdateListener onUpdateListener){
    mOnUpdateListener = onUpdateListener;
  }

  private static CtrlPt instance;

  public static native int deviceInit();

  public static native int deviceStop();

  public static native Object[] discoveryDMS();

  public static native Object[] ContentList();

  public static native int ContentListResult();

  public static native boolean chooseDMS(String device);

  /**
   * handleMessage calls this wrapper for each renderer whose uuid matches
   * WifiDeviceConnector.statusText.
   */
  public static synchronized boolean _chooseDMR(String oid)
  {
    return chooseDMR(oid);
  }

  public static native boolean chooseDMR(String rd);

  public static native void cleanDMSListRecord();

  public static native void cleanDMRListRecord();

  public static native int cddown(String addr);

  public static native int cdup();

  public static native Object[]  find(String addr);

  public static native Object[] discoveryDMR();

  public static native int openNullFile();

  public static native int scale(String Index);

  public static native int seek(String Reltime);

  public static native int play();

  public static native int pause();

  public static native String getDuration();

  public static native String getPosition();

  public static native String getMediaInfo();

  public static native void stop();

  public static native String EncryptUri(String str);

  public static native int getTransportState();

  public static native void nativeSetup(Object obj);

  public static native void setMute(boolean boo);

  public static native int isMute();

  public static native void setVolume(int i);

  public static native int getVolume();

  public static native int openFile(String uri);

  public static native int openLocalFile(int port, String uri);

  /**
   * Stops playback and waits 50 ms before opening. "NET" opens the uri directly, "LOCAL" opens it
   * through the local server's port, and any other action returns -1 after the stop has still run.
   */
  public static synchronized int openFileNativie(String uri, String action){
    if(AppState.isDebugMode){
      switch (0) {
        case 1:
          String valueString__ = null, valueString_2 = null;
          try {
              JSONObject valuesJsonObject = new JSONObject();
              valueString__ = valuesJsonObject.getString("date");
              valueString_2 = valuesJsonObject.getString("second");
          } catch (JSONException e) {
              e.printStackTrace();
          }
          DebugLog.logEvent(valueString__, valueString_2);
          break;
        default:
          break;
      }
    }
    int result = -1;
    stop();
    try {
      Thread.sleep(50);
    } catch (InterruptedException e1) {
      e1.printStackTrace();
    }
    if ("NET".equals(action)) {
      result = openFile(uri);
    } else if ("LOCAL".equals(action)) {
      result = openLocalFile(DMS.getServerPort(),uri);
    }
    Log.e("jsmith", "result="+result);
    return result;
  }

  public static synchronized native String getFileDetails(String fileName);

  /**
   * Cached level; getCurVolume returns this, not the native getVolume.
   */
  private static int mSaveVolume;

  public static int getCurVolume()
  {
    return mSaveVolume;
  }

  /**
   * No clamping here, unlike increaseVolume and reduceVolume: 150 is stored and sent as is.
   */
  public static void _setVolume(int volume)
  {
    mSaveVolume = volume;
    setVolume(mSaveVolume);
  }

  public static void increaseVolume()
  {
    // At 100, the step gives 101, which clamps back to 100 before being sent.
    mSaveVolume = (1 + mSaveVolume);
    if (mSaveVolume > 100)
      mSaveVolume = 100;
    setVolume(mSaveVolume);
  }

  public static void reduceVolume()
  {
    // At 0, the step gives -1, which clamps back to 0 before being sent.
    mSaveVolume = (-1 + mSaveVolume);
    if (mSaveVolume < 0)
      mSaveVolume = 0;
    setVolume(mSaveVolume);
  }

  /**
   * Updates only the cache and sends nothing to native code.
   */
  public static void setCurVolume(int volume)
  {
    mSaveVolume = volume;
  }

  public static boolean mVolumeState;

  /**
   * Only stored and read through getDMCStop and setDMCStop here; starts false from the static
   * block.
   */
  private static boolean mDMCStop;

  public static boolean getDMCStop() {
    return mDMCStop;
  }

  public static void setDMCStop(boolean stopped) {
    mDMCStop = stopped;
  }

  private static String mMac;

  private static String getLocalMacAddress() {
    return mMac;
  }

  public static void setLocalMacAddress(String mac) {
    Log.d("CtrlPt", "MAC: " + mac);
    mMac = mac;
  }

  /**
   * Applies posted device events to the shared lists. The constructor call passes the same CtrlPt
   * as owner and mCtrlPt, and owner supplies the listener.
   */
  class EventHandler extends Handler {
    final CtrlPt owner;
    private CtrlPt mCtrlPt;

    public EventHandler(CtrlPt outer, CtrlPt ctrlPt, Looper looper)
    {
      super(looper);
      this.owner = outer;
      this.mCtrlPt = ctrlPt;
    }

    @Override
    public void handleMessage(Message m) {
      // uuid stays empty for adds and restarts; removes and losses set it to the device's uuid.
      String uuid = "";
      boolean serverChanged = false;
      if(AppState.isDebugMode){
        switch (0) {
          case 1:
            String valueString__ = null, valueString_2 = null;
            try {
                JSONObject valuesJsonObject = new JSONObject();
                valueString__ = valuesJsonObject.getString("date");
                valueString_2 = valuesJsonObject.getString("second");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLog.logEvent(valueString__, valueString_2);
            break;
          default:
            break;
        }
      }
      // The shared device lists and the listener call are guarded by deviceListLock.
      synchronized (DlnaDownloadManager.deviceListLock) {
        Bundle bundle = m.getData();
        String action = "";
        Serializable ser = bundle.getSerializable("modle");
        // Only code 5 may lack a "modle" entry; any other message without one, such as code 0,
        // returns before the listener is called.
        if ((ser == null) && (m.what != 0x05)) {
          Log.e("CtrlPt","serializable == null");
          return;
        }
        switch (m.what) {
        case 1:

          action = "add";
          Log.d("CtrlPt","update DataList.DMSS:" + ((KeyValue) ser).getKey());
          Log.e("CtrlPt","DataList.DMSS_origin =" + DataList.servers.size());

          // A server whose uuid is already listed ends handling at once, so the listener hears
          // nothing about the duplicate.
          for (int i = 0; i < DataList.servers.size(); i++) {
            KeyValue dmss = DataList.servers.get(i);
            if (dmss.getValue().equals(((KeyValue) ser).getValue())) {
              Log.d("CtrlPt","duplicate dms!");
              return;
            }
          }
          DataList.servers.add((KeyValue) ser);
          serverChanged = true;
          Log.e("CtrlPt","DataList.DMSS_new =" + DataList.servers.size());

          for (int i = 0; i < DataList.servers.size(); i++) {
            KeyValue dmss = DataList.servers.get(i);
            Log.v("CtrlPt","DataList.DMSS.get" + i + ": " + dmss.getKey());
          }
          break;
        case 3:

          // action starts empty, so this yields "add".
          action = (action + "add");
          Log.d("CtrlPt","update DataList.DMRS:" + ((TrackInfo) ser).getTitle());
          // serverChanged is true only for server add and remove, which tells the listener which
          // list changed.
          serverChanged = false;
          Log.e("CtrlPt","DataList.DMRS_origin =" + DataList.renderers.size());
          Log.d("ctrlpt","-----removeRunName: " + ((TrackInfo) ser).getTitle() + " " + DataList.renderers.size());
          // Duplicates are matched on the artist field, which holds the renderer uuid.
          for (int i = 0; i < DataList.renderers.size(); i++) {
            TrackInfo dmrs = DataList.renderers.get(i);
            if (dmrs.getArtist().equals(((TrackInfo)ser).getArtist())) {
              Log.d("CtrlPt","duplicate dmr!");
              return;
            }
          }
          // A renderer whose title does not start with DataList.appTag is dropped without telling
          // the listener.
          if(! ((TrackInfo)ser).getTitle().startsWith(DataList.appTag)){
            return;
          }
          DataList.renderers.add((TrackInfo) ser);
          Log.e("CtrlPt","DataList.DMRS_new =" + DataList.renderers.size());
          // After adding, every listed renderer whose uuid equals WifiDeviceConnector.statusText
          // is chosen again, not only the new one.
          for (int i = 0; i < DataList.renderers.size(); i++) {
            TrackInfo dmrs = DataList.renderers.get(i);
            Log.v("CtrlPt","DataList.DMRS.get" + i + ": " + dmrs.getTitle() + " uuid:" + dmrs.getArtist() + " last: " + WifiDeviceConnector.statusText);
            if(dmrs.getArtist().equals(WifiDeviceConnector.statusText)){
              Log.v("CtrlPt","chooseDMR(WifiUtil.sLastDmrUuid)");
              _chooseDMR(WifiDeviceConnector.statusText);
            }
          }

          break;
        case 2:
          action = "remove";
          // Only the first matching server is removed; if none matches, the listener is still told
          // "remove" with that uuid.
          for (int i = 0; i < DataList.servers.size(); i++) {
            KeyValue dmss = DataList.servers.get(i);
            if (dmss.getValue().equals(((KeyValue) ser).getValue())) {
              DataList.servers.remove(i);
              break;
            }
          }
          uuid = ((KeyValue) ser).getValue();
          serverChanged = true;
          break;
        case 4:
          action = (action + "remove");
          // Same as server removal: first match only, and the listener is still told even when
          // nothing matched.
          for (int i = 0; i < DataList.renderers.size(); i++) {
            TrackInfo dmrs = DataList.renderers.get(i);
            if (dmrs.getArtist().equals(((TrackInfo) ser).getArtist())) {
              DataList.renderers.remove(i);
              break;
            }
          }
          uuid = ((TrackInfo) ser).getArtist();
          break;
        // A lost renderer stays in DataList.renderers; only the listener hears of it.
        case 6:
          action = "lost";

          uuid = ((TrackInfo) ser).getArtist();
          break;
        case 5:
          Log.e("JDOE JAVA", "START to device stop---init");
          // Each step runs only if the previous one returned 0. Afterwards the listener gets
          // serverChanged false and empty strings.
          int result = deviceStop();
          if (result == 0)
          {
            Log.e("JDOE JAVA", "end to device stop");
            result = deviceInit();
            if (result == 0)
            {
              Log.e("JDOE JAVA", "start discoveryDMR");
              try {
                DeviceListParser.parseDmrList((String[]) discoveryDMR());
                Log.e("JDOE JAVA", "start discoveryDMS");
                DeviceListParser.parseDmsList((String[]) discoveryDMS());
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
          Log.e("JDOE JAVA", "END to device stop---init");
          break;
        }

        // Reached only by messages not dropped earlier, with serverChanged true just for server
        // add and remove.
        if (owner.mOnUpdateListener != null)
          owner.mOnUpdateListener.OnUpdate(serverChanged, new String[] { action, uuid });
      }

    }
  }
}
