package unnamed;

import android.widget.AbsListView;

import com.veltario.wifiLightMusic.library.activity.FileShowActivity;

public class FileShowScrollListener implements AbsListView.OnScrollListener {

    final FileShowActivity activity;

    public FileShowScrollListener(FileShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    /**
     * Idle calls resumeThumbnails(), while touch scroll and fling both call pauseThumbnails().
     * Other states are ignored. The adapter is fetched through getInstance on every event.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollStats) {
        switch (scrollStats) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            FileAdapter.getInstance(activity).resumeThumbnails();
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            FileAdapter.getInstance(activity).pauseThumbnails();
            break;
        }

    }

}
