/*
 * Sends a form-encoded HTTP POST off the UI thread and passes the response body to a Handler.
 * Callers add name/value pairs with addParam before execute. doInBackground runs doPost, and its
 * string reaches onPostExecute, where handleResult wraps a non-null body in a Message whose what
 * is the value given to the constructor. The post field is shared with onCancelled, which aborts
 * the request.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpPostTask extends AsyncTask {
    private Context context;
    private Handler handler;
    private int messageWhat = -1;
    private String url;
    /**
     * Pairs encoded into the request body; add them all before execute, since doPost reads the
     * list on the background thread.
     */
    List params = new ArrayList();
    private HttpPost post;
    
    public HttpPostTask(Context context, Handler handler, String url, int what) {
        this.context = context;
        this.handler = handler;
        this.url = url;
        this.messageWhat = what;
    }

    public void addParam(String paramName, String paramValue) {
        this.params.add(new BasicNameValuePair(paramName, paramValue));
    }
    
    /**
     * Returns the whole response body, with each line followed by the platform line separator.
     * Returns null if building, sending or reading throws. The target is the url field set in the
     * constructor.
     */
    protected String doPost(String... url) {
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
        String result = null;
        BufferedReader reader =null;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            post = new HttpPost(this.url);
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
            post.setEntity(entity);
            Log.i("HttpMethods", "post");
            HttpResponse response = httpClient.execute(post);
            reader = new BufferedReader(new InputStreamReader(response
                    .getEntity().getContent()));
            result = null;
            // readLine strips line endings, so one separator is appended per line; a body with
            // lines a and b comes back as "a\nb\n" when the separator is a newline.
            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = reader.readLine()) != null) {
                sb.append(line + NL);
            }
            reader.close();
            result = sb.toString();
            Log.i("HttpMethods", "result:" + result);
        } catch (Exception e) {
            Log.e("HttpMethods", e.toString());
        }finally {
            // Closes again on the failure path; on success the reader is already closed, and
            // closing a closed BufferedReader has no effect.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("HttpMethods", e.toString());
                }
            }
        }
        return result;
    }
    
    /**
     * Runs on the UI thread. A null result, from an error or an aborted request, sends nothing, so
     * the handler sees only non-null bodies, whatever their HTTP status.
     */
    protected void handleResult(String result) {
        Log.d("HttpMultipartPost", "result: " + result); 
        if (result != null) {
            Message msg = new Message();
            msg.what = messageWhat;
            msg.obj = result;
            this.handler.sendMessage(msg);
        }else {
            Log.e("HttpMethods", "init failed!");
        }
    }
    
    @Override
    protected void onCancelled() {
        Log.d("HttpMultipartPost", "onCancelled");
        // Aborting makes the pending execute fail, so doPost returns null. Cancelled before the
        // background work started, there is no request yet.
        if (post != null && !post.isAborted()) {
            post.abort();
        }    
    }

    protected void onProgress(Integer... progress) {
    }
    
    @Override
    protected void onPreExecute() {
    }
        
    @Override
    protected Object doInBackground(Object... urls) {
        // Returns doPost's body string or null; onPostExecute casts it back to String.
        return doPost();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String)result);
    }

    @Override
    protected void onProgressUpdate(Object... progress) {
        onProgress((Integer[]) progress);
    }
}
