/*
 * Toggles a track's favorite state when its row button is tapped. The stored position picks the
 * MediaNode from the adapter's current list, and the adapter's database, while open, deletes or
 * inserts the track, with the button image updated to match.
 */
package unnamed;

import android.view.View;

import com.veltario.wifiLightMusic.R;

class FavoriteClickListener implements View.OnClickListener {

    final AudioListAdapter adapter;
	private final int position;

	FavoriteClickListener(AudioListAdapter adapter,int index) {
        this.adapter = adapter;
		position = index;
	}

	public void onClick(View v) {
		MusicInfo musicInfo = ((MediaNode) adapter.fileList.get(position)).getInfo();
		adapter.favoriteManager.open();
		if (adapter.favoriteManager.hasMusic(musicInfo)) {
			adapter.favoriteManager.deleteMusic(musicInfo);//从收藏音乐列表删除此项
			v.setBackgroundResource(R.drawable.music_playing_love);
		} else {
			adapter.favoriteManager.insertMusic(musicInfo);//加入收藏音乐列表
			v.setBackgroundResource(R.drawable.music_playing_loveok);
		}
		adapter.favoriteManager.close();
	}
}
