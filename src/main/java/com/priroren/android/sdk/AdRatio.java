package com.priroren.android.sdk;

/**
 * The enum Ad ratio.
 *
 *  
 */
enum AdRatio {
    /**
     * Only two ratios are defined; code that switches on this enum must handle both.
     */
    SIX_TO_ONE, TWELVE_TO_ONE
}
