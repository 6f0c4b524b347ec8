package com.priroren.android.sdk;

/**
 * A listener an app may hand to AdView.SetAdViewListener; AdView keeps it and calls none of its members.
 */
public interface AdViewListener {
}
