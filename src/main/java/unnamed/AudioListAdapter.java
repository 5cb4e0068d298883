/*
 * Binds a list of MediaNode entries to rows that show a shortened title, the artist, an mm:ss
 * duration, a favorite button and a cover image. One shared instance serves every caller.
 * getInstance creates it once and stores the latest context, and setFileList supplies the list
 * that getCount and getView read. Each bind opens the favorites database, checks the track,
 * attaches a FavoriteClickListener for that position and closes the database again. That listener
 * reads this adapter's list and database field at click time.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.veltario.media.CircularImage;
import com.veltario.wifiLightMusic.R;

import java.util.List;

public class AudioListAdapter extends BaseAdapter
{
	/**
	 * Static, so every getInstance caller shares this adapter, its list and its row state.
	 */
	private static AudioListAdapter instance = null;
	private static Context context;
	List fileList;
	/**
	 * Static, so a change made by setLayout applies to rows inflated afterwards, whoever the
	 * caller is.
	 */
	private static int layoutId = R.layout.list_show_file;
	AudioViewHolder holder;
	private static int selectedPosition = -1;
	/**
	 * Created only when a row is inflated, so the most recently created database serves every row
	 * and every FavoriteClickListener.
	 */
	RadioDatabase favoriteManager;

	public synchronized List getFileList()
	{
		return fileList;
	}

	public void setLayout(int layout) {
		 Log.e(logTag, "setLayout layout = " + layout);

		layoutId = R.layout.list_show_music;
	}

	public static AudioListAdapter getInstance(Context context)
	{
		if (instance == null) {
			instance = new AudioListAdapter();
		}
		// Each call replaces the stored context, which later row inflation and database creation
		// use.
		AudioListAdapter.context = context;
		return instance;
	}

	public synchronized void setFileList(List list)
	{
		fileList = list;
	}

	private String logTag = "AudeoAdapter";

	@Override
	public int getCount()
	{
		if (fileList != null && fileList.size() > 0) {
			return fileList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView =  LayoutInflater.from(context).inflate(layoutId, null);//添加一行数据文件
			holder = new AudioViewHolder();
			holder.albumArt = (CircularImage) convertView.findViewById(R.id.bottom_action_bar_album_art1);
			holder.titleView = (TextView) convertView.findViewById(R.id.display_nameM);
			holder.artistView = (TextView) convertView.findViewById(R.id.artistM);
			holder.durationView = (TextView) convertView.findViewById(R.id.durationM);
			holder.loveButton = (Button) convertView.findViewById(R.id.music_play_iere);

			convertView.setTag(holder);
			favoriteManager = new RadioDatabase(context);
		}
		else
			holder = (AudioViewHolder) convertView.getTag();
		// Rows past the end of the list come back unchanged and keep whatever a recycled view
		// showed.
		if (fileList == null || fileList.size() <= position) {
			return convertView;
		}

		favoriteManager.open();//开启收藏音乐的数据库

        MediaNode mediaNode = (MediaNode) fileList.get(position);

        if (mediaNode!=null) {
            MusicInfo info = mediaNode.getInfo();

            if (info!=null) {
                // Titles over 20 characters are trimmed and cut to 19 characters plus "...", so a
                // 25-character title shows its first 19. If trimming leaves fewer than 19,
                // substring throws and the catch keeps the previous text.
                if (info.title != null && info.title.length() > 20) {
                    try {
                        holder.titleView.setText(info.title.trim().substring(0, 19) + "...");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (info.title != null) {
                    holder.titleView.setText(info.title.trim());
                }
                if (info.artist != null) {
                    holder.artistView.setText(info.artist.trim());
                }
                holder.durationView.setText(formatDuration(info.duration));

                if(favoriteManager.hasMusic(info)){//是否在收藏音乐列表里面
                    holder.loveButton.setBackgroundResource(R.drawable.music_playing_loveok);
                }else {
                    holder.loveButton.setBackgroundResource(R.drawable.music_playing_love);
                }

                Bitmap albumBitmap = MusicPictureLoader.getLocalMusicPic(mediaNode.getPath());
                if(albumBitmap != null){
                    holder.albumArt.setImageBitmap(albumBitmap);//获取音乐封面
                }else {
                    holder.albumArt.setImageResource(R.drawable.music_play_ico);
                }
                holder.loveButton.setOnClickListener(new FavoriteClickListener(AudioListAdapter.this, position));

            }

        }
        favoriteManager.close();

		return convertView;
	}

	/**
	 * Converts milliseconds to mm:ss and drops whole hours. For example, 3725000 ms is 3725 s, or
	 * 62 minutes, so it prints 02:05.
	 */
	public static String formatDuration(int time) {
		int allHours, allMinutes, allSeconds, seconds, minutes;

		allSeconds = time / 1000;
		allMinutes = allSeconds / 60;
		allHours = allMinutes / 60;

		seconds = allSeconds % 60;
		minutes = allMinutes % 60;
		return String.format("%02d:%02d", minutes, seconds);
	}
}
