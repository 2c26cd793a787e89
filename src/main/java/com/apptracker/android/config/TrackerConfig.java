package com.apptracker.android.config;

/**
 * Tracker configuration (EventRecorder keeps a field of this type).
 */
public class TrackerConfig {
}
