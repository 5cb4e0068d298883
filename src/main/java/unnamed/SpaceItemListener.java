/*
 * Handles a user's choice in a room spinner for one device. The selection is acted on only when
 * the owner's spaceTouched flag is set, and the flag is then cleared. If the device tables already
 * hold the entry at this index, it records the new room mapping and sends it to that device.
 * Otherwise it asks the owner's handler to retry after 1200 ms.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.net.Socket;

class SpaceItemListener implements AdapterView.OnItemSelectedListener {
    final LightListAdapter owner;
    /**
     * This is kept as text and parsed on each selection, so a non-numeric value throws
     * NumberFormatException there.
     */
    private final String textSize;
    private final int index;

    SpaceItemListener(LightListAdapter outer, String textSize, int index) {
		owner = outer;
        this.textSize = textSize;
        this.index = index;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
		((TextView) view).setTextSize(Integer.parseInt(textSize));
		// The flag is cleared at the end on both branches, so one touch permits exactly one
		// handled selection, including one that is put off to the handler.
		if (owner.spaceTouched) {
			// The lists are cleared so the command below goes to this single device only.
			owner.selectedSockets.clear();
			owner.selectedNames.clear();
			// 取出列表中第index个设备的socket与名称；尚未就绪时延时交给handler处理。
			if (DlnaDownloadManager.trackEntries.size() > index) {
				owner.selectedSockets
						.add((Socket) DlnaDownloadManager.trackEntries
								.get(index));
				owner.selectedNames
						.add((String) DlnaDownloadManager.videoEntries
								.get(index));
				// 重新指定挂载在房间号列表上的devive对应的索引值。
				DlnaDownloadManager.updateSocket(position, DlnaDownloadManager
						.getCategorySize(position),
						(Socket) DlnaDownloadManager.trackEntries.get(index));
				DlnaDownloadManager.updateCategory(position,
						DlnaDownloadManager.getCategorySize(position),
						(String) DlnaDownloadManager.videoEntries.get(index));
				// 根据修改好的devive对应规则配置照明设备。
				TcpSender.sendAlternate(owner.selectedSockets, owner.selectedNames,
						position + 1,
						DlnaDownloadManager.getCategorySize(position));
			} else {
				// Device entries are not ready yet, so RoomRetryHandler retries once after 1200 ms.
				Message msg = new Message();
				// The handler receives the device index in arg1 and the spinner position in arg2.
				msg.what = 0;
				msg.arg1 = index;
				msg.arg2 = position;
				owner.handler.sendMessageDelayed(msg, 1200);
			}
			owner.spaceTouched = false;
		}

	}

    @Override
    public void onNothingSelected(AdapterView parent) {

	}

}
