/*
 * Pairs one row's name TextView with the LocalServerAdapter that built it; the adapter is fixed at
 * construction.
 */
package unnamed;

import android.widget.TextView;

/**
 * Caches the name TextView of a local_server_item row. LocalServerAdapter.getView stores it in the
 * row's tag.
 */
class ServerViewHolder {
    TextView nameView;
    final LocalServerAdapter owner;

    ServerViewHolder(LocalServerAdapter localServerAdapter) {
        owner = localServerAdapter;
    }
}
