/*
 * Uploads one file as a multipart POST in the background while a cancellable progress dialog shows
 * the percentage. onPreExecute creates the dialog, and uploadFile builds the request with a
 * progress-reporting entity and stores it in post. The listener turns written bytes into
 * percentages through postProgress, and onPostExecute dismisses the dialog. Cancelling the dialog
 * or the task aborts the shared post, so the blocked execute fails and the result is null.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.veltario.wifiLightMusic.R;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask extends AsyncTask {
    private Context context;
    private String url;
    private String filePath;
    private ProgressDialog progressDialog;
    /**
     * Package-visible so the cancel listener can abort it; it stays null until the background work
     * creates the request.
     */
    HttpPost post;
    /**
     * Total request size, read from the entity before sending; the progress listener divides by
     * it, so it must be set before execute.
     */
    long totalLength;

    public UploadTask(Context context, String file, String url) {
        this.context = context;
        this.filePath = file;
        this.url = url;
    }

    /**
     * Returns the response body as a string, or null if building, sending or reading fails,
     * including after an abort. The file is sent as the part named "data".
     */
    protected String uploadFile(String... url) {
        String str = null;
        if(AppState.isDebugMode){
            switch (0) {
                case 1: {
                    String date = null;
                    String second;
                    try {
                        JSONObject object = new JSONObject();
                        date = object.getString("date");
                        second = object.getString("second");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        second = null;
                    }
                    DebugLog.logEvent(date, second);
                    break;
                }
                default:
                    break;
            }
        }
        HttpClient client = new DefaultHttpClient();
        BasicHttpContext httpContext = new BasicHttpContext();
        post = new HttpPost(this.url);

        try {
            ProgressMultipartEntity reqEntity = new ProgressMultipartEntity(
                    new UploadProgressListener(this));

            File file = new File(this.filePath);
            reqEntity.addPart("data", new FileBody(file));
            totalLength = reqEntity.getContentLength();
            post.setEntity(reqEntity);
            HttpResponse response = client.execute(post, httpContext);
            str = EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    // Lets the upload listener report progress to the UI thread
    void postProgress(Integer... progress) {
        publishProgress(progress);
    }

    protected void showResult(String result) {
        Log.d("HttpMultipartPost", "result: " + result);
        // The finish tip shows only when the last reported progress is above 98 percent, so a
        // failed or aborted upload just closes the dialog; a final 99 shows the toast.
        if (progressDialog.getProgress() > 98) {
            Toast.makeText(context, R.string.rt_finish_upload_tip,
                    Toast.LENGTH_SHORT).show();
        }
        progressDialog.dismiss();
    }

    protected void updateProgress(Integer... progress) {
        progressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onCancelled() {
        Log.d("HttpMultipartPost", "onCancelled");
        if (post != null && !post.isAborted()) {
            post.abort();
        }
    }

    @Override
    protected void onPreExecute() {
        // The dialog must exist before the background work starts, because updateProgress and
        // showResult use it without a null check.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("Uploading upg file...");
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog
                .setOnCancelListener(new UploadCancelListener(this));
    }

    @Override
    protected Object doInBackground(Object... urls) {
        return uploadFile();
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }

    @Override
    protected void onProgressUpdate(Object... progress) {
        updateProgress((Integer[]) progress);
    }
}
