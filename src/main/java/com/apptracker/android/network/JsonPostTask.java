package com.apptracker.android.network;

import android.content.Context;
import android.os.AsyncTask;

import com.apptracker.android.tracking.EventRecorder;
import com.apptracker.android.listeners.ResultCallback;
import com.apptracker.android.module.ConfigDefaults;
import com.apptracker.android.util.DefaultKeys;
import com.apptracker.android.util.DeviceInfo;
import com.apptracker.android.util.EventFormatter;
import com.apptracker.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * A task for sending a POST request asynchronously.
 */
class JsonPostTask extends AsyncTask {
    private JSONArray payload;
    private Context context;
    private ResultCallback listener;

    public JsonPostTask(Context context, JSONArray list) {
        this.context = context;
        this.payload = list;
    }

    protected Integer sendPayload(String... params) {
        int j;
        String endpoint = params[0];
        boolean resultNotReceived;
        int i = 0;
        int returnedCode = 1;
        HttpClient client;
        HttpParams httpParams;
        HttpPost post;
        JSONObject output;
        JSONObject deviceInfo;
        List nvps;
        String encodedString;
        String url;
        
        
        if (!EventRecorder.isNetworkAvailable(this.context)) {
            Logger.debug("", ConfigDefaults.decodeString(""));
            return 1;
        } else {

            // Add the device information and the payload
            output = new JSONObject();
            nvps = new ArrayList(2);

            try {
                deviceInfo = DeviceInfo.getDeviceInfo(this.context);

                // Add required parameters to the output object
                Logger.debug("", DeviceInfo.decodeString("") + deviceInfo);
                Logger.debug("", ConfigDefaults.decodeString("") + payload);
                output.put(DeviceInfo.decodeString(""), deviceInfo);
                output.put(ConfigDefaults.decodeString(""), payload);
                encodedString = EventFormatter.encode(output.toString());
                Logger.debug("", DeviceInfo.decodeString("") + output);
                nvps.add(new BasicNameValuePair(ConfigDefaults.decodeString(""), encodedString));
                
            } catch (Exception ex) {
                
            }
            
            httpParams = new BasicHttpParams();
            httpParams.setParameter(DeviceInfo.decodeString(""), HttpVersion.HTTP_1_1);
            HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);
            
            // Try each host in turn until one accepts the upload
            resultNotReceived = true;
            j = 0;
            while (j < DefaultKeys.defaultKeys.length && resultNotReceived == true) 
            {
                String apiKey = DefaultKeys.defaultKeys[i];
                i++;
                
                url = ConfigDefaults.decodeString("") + apiKey + endpoint + DeviceInfo.decodeString("") + "";
                post = new HttpPost(url);
                
                try {
                    post.setEntity(new UrlEncodedFormEntity(nvps));
                } catch (Exception e) {
                }
                
                try {
                    client = new DefaultHttpClient(httpParams);
                    HttpResponse response = client.execute(post);
                    Logger.info("", ConfigDefaults.decodeString("") + url + DeviceInfo.decodeString("") + response.getStatusLine().getStatusCode());
                    if( response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                    {
                        resultNotReceived = false;
                        returnedCode = 0;
                    }
                    client.getConnectionManager().shutdown();
                } 
                catch (Exception e) 
                {
                    Logger.error("", ConfigDefaults.decodeString("") + e.getMessage());
                }
                
                if( resultNotReceived ) j++;
            }
        }
        
        return returnedCode;
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    protected void deliverResult(Integer result) {

        if (listener != null) {
            if (result == 0 ) {
                listener.onResult(null);
            } else {
                ArrayList errors = new ArrayList();
                errors.add(result + "");

                listener.onResult(errors);
            }
        }

        Logger.debug("", DeviceInfo.decodeString("") + result + "");
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendPayload((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((Integer) o);
    }
}
