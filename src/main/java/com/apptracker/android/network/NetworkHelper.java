package com.apptracker.android.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.apptracker.android.listeners.ResultCallback;
import com.apptracker.android.text.TextResolver;
import com.apptracker.android.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 
 * A helper class for starting the upload tasks.
 */
public class NetworkHelper {

    public static void sendJson(Context context, String link, JSONArray payload, ResultCallback listener) {
        JsonPostTask task = new JsonPostTask(context, payload);
        if( listener != null ) {
            task.setListener(listener);
        }
        executeTask(task, new String[]{link});
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void executeTask(AsyncTask task, Object... params){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            task.execute(params);
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
    }
    
    public static boolean sendEntries(Context context, String link, ArrayList entryList, String recordGuid,
            boolean appendFailedToFile, ResultCallback listener)
    {
        Logger.debug("", TextResolver.decodeString(""));
        EventUploadTask task = new EventUploadTask(context, entryList, listener);    
        task.setRetryEnabled(appendFailedToFile);
        if (link == null)
        {
            executeTask(task, new String[0]);
        }
        else
        {
            executeTask(task, new String[]{link});
        }
        return true;
    }    
    
    // XOR with 0x58 and 0x1a alternately, counting from the last character
    public static String decode(String input) {
        char[] output = new char[input.length()];
        for(int i = input.length() - 1; i >= 0; --i) {
            output[i] = (char)(input.charAt(i) ^ (((input.length() - 1 - i) % 2 == 0) ? (char) 0x58 : (char) 0x1a));
        }
        return new String(output);
    }
}
