package com.apptracker.android.module;

/**
 * Open UDID holder (EventRecorder keeps a field of this type).
 */
public class OpenudidWrapper {
}
