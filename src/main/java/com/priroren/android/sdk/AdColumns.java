/*
 * Holds the 22 column names of table t_ad, in the same order as its create statement.
 */
package com.priroren.android.sdk;

class AdColumns {
    static final String[] columns = {"ad_id", "name", "url", "adtype", "cmsID", "ActivityID", "head", "body", "appsize", "paytype", "pay", "util", "backurl", "targeturl", "appurl", "state", "pkgname", "score_status", "desc", "showtime", "softwareName", "notifyid"};
}
