package com.apptracker.android.network;

import android.content.Context;
import android.os.AsyncTask;

import com.apptracker.android.tracking.EventRecorder;
import com.apptracker.android.listeners.ResultCallback;
import com.apptracker.android.module.ConfigDefaults;
import com.apptracker.android.module.FieldNames;
import com.apptracker.android.util.DeviceInfo;
import com.apptracker.android.util.EventFormatter;
import com.apptracker.android.util.Logger;

import java.io.IOException;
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
import org.json.JSONObject;

/**
 * 
 * A task for uploading a collection of stored events
 * asynchronously.
 */
class EventUploadTask extends AsyncTask {

    private ArrayList pendingEntries;
    private Context appContext;
    private boolean retryEnabled;
    private ResultCallback listener;

    public EventUploadTask(Context context, ArrayList array, ResultCallback listener) {
        appContext = context;
        if (array == null) {
            pendingEntries = new ArrayList();
        } else {
            pendingEntries = array;
        }
        retryEnabled = true;
        this.listener = listener;
    }

    private JSONObject buildPayload(String sessionId) {
        JSONObject data = new JSONObject();
        try {
            data.put(FieldNames.decodeString(""), DeviceInfo.getDeviceInfo(appContext));

            JSONObject session = new JSONObject();

            session.put(ConfigDefaults.decodeString(""), sessionId);
            data.put(FieldNames.decodeString(""), session);

            Logger.debug("", ConfigDefaults.decodeString("") + pendingEntries.toString());
        } catch (Exception e) {
            Logger.logException("", e);
        }
        return data;
    }

    protected ArrayList uploadPending(String... params) {
        HttpResponse responseEntity;
        int successfulCount;
        int newEntries;
        int i;
        String link;
        String data;
        HttpParams timeoutParams;
        HttpClient httpClient;
        HttpPost postMessage;
        List nvps;
        boolean shouldUpdate;
        HttpResponse response;

        successfulCount = 0;
        newEntries = 0;
        data = null;
        link = null;
        JSONObject jsonData;
        ArrayList returns;
        
        returns = new ArrayList();
        
        try {
            link = params[0];
        }
        catch (Exception e)
        {
        }
        
        if( (link == null) ||  link.equals("") ) {
            Logger.debug("", ConfigDefaults.decodeString(""));
            if (pendingEntries.size() < 1) {
                Logger.debug("", FieldNames.decodeString(""));
                return null;
            }
            Logger.debug("", ConfigDefaults.decodeString("") + pendingEntries.size());
        } else {
            Logger.debug("", FieldNames.decodeString("") + link);
            newEntries = 1;
            // Add the incoming event to the listing, followed by the current time
            data = link + "" + System.currentTimeMillis();
            pendingEntries.add(data);
        }
        
        // Don't try to send if the device isn't currently connected to the internet
        shouldUpdate = true;
        if (!EventRecorder.isNetworkAvailable(appContext)) {
            Logger.debug("", ConfigDefaults.decodeString(""));
            shouldUpdate = false;
        }
        
        jsonData = new JSONObject();
        timeoutParams = new BasicHttpParams();
        timeoutParams.setParameter(FieldNames.decodeString(""), HttpVersion.HTTP_1_1);
        HttpConnectionParams.setConnectionTimeout(timeoutParams, 3000);
        HttpConnectionParams.setSoTimeout(timeoutParams, 5000);
        httpClient = new DefaultHttpClient(timeoutParams);
        nvps = new ArrayList(2);
        
        i = pendingEntries.size() - 1;
        while ( i >= 0 ) 
        {
            response = null;
            responseEntity = null;
            try {
                
                // Get the stored event
                data = (String) pendingEntries.get(i);
                int break_i = data.lastIndexOf("");
                
                if( break_i > 0 && break_i < data.length() )
                {
                    link = data.substring(0,break_i);
                    String innerMsg = data.substring(break_i + "".length());
                    
                    if (shouldUpdate == true)
                    {
                        try 
                        {
                            jsonData = buildPayload(innerMsg);
                            nvps.clear();
                            nvps.add(new BasicNameValuePair(ConfigDefaults.decodeString(""), EventFormatter.encode(jsonData.toString() ) ) );
                        }
                        catch (Exception e)
                        {
                        }
                        Logger.debug("", FieldNames.decodeString("") + link);
                        postMessage = new HttpPost(link);
    
                        postMessage.setEntity(new UrlEncodedFormEntity(nvps));
                        response = httpClient.execute(postMessage);
                        responseEntity = response;                        
                    }
                    else
                    {
                        responseEntity = null;
                    }
                }
            }
            catch (Exception e) 
            {
                Logger.error("", e.getMessage());
                shouldUpdate = false;
                response = null;
                responseEntity = null;
            } 
            
            finally
            {
                if (responseEntity != null) {
                    try {
                        response.getEntity().consumeContent();
                    } catch (IOException e) {
                    }
                }
            }
            
            // Handle the response
            if( (response != null) && (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) ) 
            {
                Logger.debug("", link + ConfigDefaults.decodeString(""));
                successfulCount++;
            } 
            else 
            {
                if ( (retryEnabled == true) && (i == pendingEntries.size() - newEntries) ) 
                {   
                    Logger.debug("", FieldNames.decodeString(""));
                    Logger.debug("", ConfigDefaults.decodeString("") + successfulCount + FieldNames.decodeString(""));
                } 
                else 
                {
                    Logger.debug("", ConfigDefaults.decodeString(""));
                    
                    //Return this entry as a failure so that it is stored again for resending
                    shouldUpdate = false;
                    returns.add(data);
                }
            }

            // Decrement the queue count
            i--;
        }
        
        Logger.debug("", 
                        FieldNames.decodeString("") + successfulCount + ConfigDefaults.decodeString("") + pendingEntries.size() + FieldNames.decodeString(""));
        
        //Return any data that needs to be sent again
        return returns;
    }

    protected void handleResult(ArrayList result) {
        Logger.debug("", FieldNames.decodeString(""));
        
        //Add any failed events back to the objects currently stored
        if( ( result != null ) && ( result.size() > 0 ) )
        {
            Logger.debug("", ConfigDefaults.decodeString("") + result.size( ) + FieldNames.decodeString("") );
            EventRecorder.appendRecordsToFile( result, 0);
        }
        if (listener != null) {
            listener.onResult(result != null && result.size() > 0 ? result : null);
        }
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return uploadPending((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((ArrayList) o);
    }
}
