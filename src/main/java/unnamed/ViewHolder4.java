package unnamed;

import android.widget.TextView;

/**
 * Caches the name TextView of a local_server_item row. LocalServerAdapter.getView stores it in the
 * row's tag.
 */
class ViewHolder4 {
    TextView nameView;
    final LocalServerAdapter owner;

    ViewHolder4(LocalServerAdapter localServerAdapter) {
        owner = localServerAdapter;
    }
}
