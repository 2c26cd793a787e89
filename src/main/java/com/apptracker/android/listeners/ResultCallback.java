package com.apptracker.android.listeners;

import java.util.ArrayList;

/**
 * Receives the result of an upload: null on success, else the error codes or the entries that
 * failed.
 */
public interface ResultCallback {

  void onResult(ArrayList result);
}
