/*
 * Builds a sorted directory listing off the UI thread. doInBackground passes the caller's list
 * array to loadEntries, which fills the first list in place, and onPostExecute hands that list to
 * deliverResult, which posts it as message 89. The list passed to execute is therefore both input
 * and output, and its previous contents are discarded.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * Lists the children of owner.listPath on a background thread, sorts them, and posts the finished
 * list to handler.
 */
class ListTask extends AsyncTask {

    final FileUtil owner;
    int mode = 0;
    int sortMode = 0;
    Handler handler = null;
    boolean cancelled = false;

    public ListTask(FileUtil fileUtil, int mode, Handler handler) {
        this.owner = fileUtil;
        this.mode = mode;
        this.handler = handler;
    }

    boolean netMode = false;

    public void setNetMode(boolean netMode) {
        this.netMode = netMode;
    }

    protected List loadEntries(List... param) {
        MediaNode[] files;
        // Net mode lists through listChildren and gives the node the handler; local mode uses
        // listFiles.
        if (netMode) {
            files = FileFactory.createFile(owner.listPath, 1).listChildren(handler);
        } else {
            files = FileFactory.createFile(owner.listPath, 0).listFiles();
        }

        // Because these are TreeSets ordered by FileComparator, two entries that the comparator
        // rates equal are kept only once.
        TreeSet tempDirs = new TreeSet(new FileComparator(sortMode));
        TreeSet tempFiles = new TreeSet(new FileComparator(sortMode));

        if (files != null) {
            SharedPreferences sharedPreferences = owner.getPreferencesByType(mode);
            for (MediaNode f : files) {
                if (cancelled) {
                    Log.d("hasCancel", "hasCancel!!!!!!!!!!!");
                    // A cancelled task returns null, which deliverResult treats as nothing to
                    // post.
                    return null;
                }
                if (f.isDirectory()) {
                    tempDirs.add(f);
                    Log.d("isDirectory", "isDirectory!!!!!!!!!!!");
                } else {
                    // Mode 0 keeps every file. Any other mode keeps only the files for which
                    // hasKey finds an entry in that mode's preferences, while directories are
                    // always kept.
                    if (mode == 0 || owner.hasKey(f, sharedPreferences)) {
                        tempFiles.add(f);
                    }

                }
            }
        }
        // A null listing still clears and returns the list, so the handler receives an empty
        // result.
        param[0].clear();
        // directories are listed before files
        List entries = param[0];
        entries.addAll(Arrays.asList((MediaNode[]) tempDirs.toArray(new MediaNode[0])));
        entries.addAll(Arrays.asList((MediaNode[]) tempFiles.toArray(new MediaNode[0])));
        return entries;
    }

    protected void deliverResult(List result) {
        Log.i("FileUtil", "onPostExecute enter");
        if (result != null) {
            Log.i("FileUtil", "onPostExecute result.size = " + result.size());
            final Message message = new Message();
            message.what = 89;
            message.obj = result;
            handler.sendMessage(message);
        }

    }

    protected void reportProgress(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadEntries((List[]) params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancelled = true;
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((List) result);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        reportProgress((Integer[]) values);
    }
}
