/*
 * Reads manifest meta-data entries, either at the application level or on the calling activity's
 * own component, through the package manager and returns them as strings. Both methods return null
 * when the key, the meta-data bundle or the package lookup is missing, and they log the outcome
 * under one tag.
 */
package com.welrovex.android.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**  
 * @Description 应用配置相关辅助方法
 */
public class ConfigUtils {
	private final static String TAG = "Config";
	
	/**
	 * 从AndroidManifest.xml的配置文件中获取key对应的value
	 * @param meta_name 属性名
	 * @return String
	 */
	public static String getAppMeta(Activity activity, String meta_name){
		 String value = null;
		 
		 try{
			 ApplicationInfo info = activity
					 .getPackageManager()
					 .getApplicationInfo(activity.getPackageName(),
							 PackageManager.GET_META_DATA);
			 // metaData is null when the manifest declares no meta-data, and this guard turns that
			 // case into a null result.
			 if(info != null && info.metaData != null){
				 Object o = info.metaData.get(meta_name);
				 if(o != null){
					 // toString turns numeric or boolean manifest values into text, so an integer
					 // 5 becomes "5".
					 value = o.toString();
				 }
				 
				 Log.d(TAG,meta_name + "=" + value);
			 }
		 } catch (PackageManager.NameNotFoundException e) {
			Log.i(TAG, "get activity meta fail, meta_name" + meta_name 
					+ ", error: " + e.getMessage());
		 }

		 return value;
	}
	
	/**
	 * 从AndroidManifest.xml的配置文件中获取key对应的value
	 * @param key 属性名
	 * @return String
	 */
	public static String getActivityMeta(final Activity activity, String key){
		 String value = null;
		 try{
			 // The lookup uses this activity's component name, so only meta-data declared on its
			 // own manifest element is seen.
			 ActivityInfo info = activity.getPackageManager().getActivityInfo(
					 activity.getComponentName(), PackageManager.GET_META_DATA);
			 if(info != null && info.metaData != null){
				 Object o = info.metaData.get(key);
				 value = o == null ? null : o.toString();
				 Log.d(TAG,key + "=" + value);
			 }
		 }catch(PackageManager.NameNotFoundException e){
			Log.i(TAG, "get activity meta fail, meta_name" + key 
					+ ", error: " + e.getMessage());
		 }
		 return value;
	}
}
