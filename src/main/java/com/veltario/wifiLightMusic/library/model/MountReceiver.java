/*
 * Reacts to storage broadcasts: on media eject it halts every renderer marked selected in
 * DataList.renderers, while mount and unmount are only logged. For each selected renderer the
 * value from getArtist, logged as its uuid, is passed to CtrlPt._chooseDMR just before
 * CtrlPt.stop, and the entry is deselected with its file cleared.
 */
package com.veltario.wifiLightMusic.library.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixlavik.dlna.CtrlPt;

import unnamed.DataList;

public class MountReceiver extends BroadcastReceiver {
    private String tag = "MountReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(tag,"MountReceiver onReceive: "+action);
        if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) { //插入U盘
            Log.e(tag,"storage mount");
        } else if (action.equals(Intent.ACTION_MEDIA_EJECT)) { //拨出U盘
            Log.v(tag, "storage eject, ready to stop dmrs, dmrs size = " + DataList.renderers.size());
            for(int i = 0; i < DataList.renderers.size(); i++) {
                if(DataList.renderers.get(i).isSelected()) {
                    // 停止该DMR的播放
                    Log.v(tag, "choose dmr, uuid = " + DataList.renderers.get(i).getArtist());
                    CtrlPt._chooseDMR(DataList.renderers.get(i).getArtist());
                    DataList.renderers.get(i).setSelected(false);
                    DataList.renderers.get(i).setFile(null);
                    CtrlPt.stop();
                }
            }
            Log.d(tag,"MountReceiver onReceive->CtrlPt.setDMCStop(true)");
            // Set on every eject, even when no renderer was selected.
            CtrlPt.setDMCStop(true);
        } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            Log.e(tag,"storage unmount");
        }
    }

}
