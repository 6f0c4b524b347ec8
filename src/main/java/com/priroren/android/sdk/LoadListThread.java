/*
 * Requests the app list for publishId. When apps is non-null, it sends message 1, fills tempApps
 * with one defaultImage per app and sends 4. It then replaces each placeholder with the loaded
 * icon and sends 4 after each one. While apps is null, it checks again every 100 ms, up to 150
 * times.
 */
package com.priroren.android.sdk;

class LoadListThread extends Thread{
	final ApplistActivity activity;
	
	LoadListThread(ApplistActivity activity2) { 
		this.activity = activity2;
	}

	public void run() {
		activity.apps = AdApiClient.getInstance().requestAppList(activity,activity.publishId);
		int time = 0;
		while(time++ < 150){
			if(activity.apps == null){
				try{ sleep(100);}catch(InterruptedException ex){}//等待列表数据
			}else{
				activity.messageHandler.sendEmptyMessage(1);//数据获取到，添加默认头像并显示为list
				
				// The placeholders are added first so that every index used by set below already
				// exists.
				for(int i=0;i<activity.apps.size();i++)
					activity.tempApps.add(activity.defaultImage);
				activity.messageHandler.sendEmptyMessage(4);
				for(int i=0;i<activity.apps.size();i++){
					activity.tempApps.set(i, activity.loadDrawable(activity.apps.get(i).getIconUrl(),activity.apps.get(i).getAppId(),activity.apps.get(i).getActivityId()));//加载图像
					activity.messageHandler.sendEmptyMessage(4);
				}
				break;
			}
		}
	}
}
