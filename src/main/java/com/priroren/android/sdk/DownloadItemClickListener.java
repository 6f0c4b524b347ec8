/*
 * Handles a tap on a download list row by checking external storage, then the progress and
 * finished state of the matching entry in AdManager's view list. Without mounted storage, or when
 * the entry is missing or below 100 percent, it shows a toast and stops. A complete but unfinished
 * entry opens a prompt whose buttons go to ListItemRedownloadListener and ListItemInstallListener;
 * a finished one launches the app by its package name.
 */
package com.priroren.android.sdk;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadListDialog dialog;

    DownloadItemClickListener(DownloadListDialog dialog) {
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        String status = Environment.getExternalStorageState();

        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(dialog.context, "\u672a\u68c0\u6d4b\u5230sd\u5361\uff0c\u65e0\u6cd5\u5b58\u50a8", 1000).show();
            return;
        }
        // The size check keeps the later get(position) calls within the list.
        if ((AdManager.getInstance().getViews().size() > position) && (AdManager.getInstance().getViews().get(position).percent == 100)) {
            if (!AdManager.getInstance().getViews().get(position).finished) {
                AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
                builder.setMessage(AdManager.getInstance().getViews().get(position).appLabel);
                builder.setTitle("提示");
                builder.setPositiveButton("重新下载", new ListItemRedownloadListener(this, position));
                builder.setNegativeButton("安装", new ListItemInstallListener(this, position));
                builder.create().show();
            } else {
                dialog.launchApp(AdManager.getInstance().getViews().get(position).packageName, dialog.context);
            }
        } else {
            Toast.makeText(dialog.context, "\u8bf7\u7b49\u5f85\u4e0b\u8f7d\u5b8c\u6210", 1000).show();
        }
    }
}
