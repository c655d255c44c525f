/*
 * Schedules and cancels local reminders as AlarmManager broadcasts to PushReceiver for two fixed
 * keys, which map to ids 1 and 2. These ids also serve as the PendingIntent request codes.
 * Localized text is stored per key in "PushMsgLocalizationText" and read at scheduling time. Each
 * scheduled time is copied into "PushQueue" so that ResetPush can re-arm the alarms later.
 */
package com.rentebex.shooter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class Utility {

	public static final String OffHourPushMsgKey = "OffOneHourMsg";
	public static final String RepeatMsgKey = "Repeat_Msg";
	
	public static int GetMsgIdByKey(String msgKey){
		// An unknown key maps to 0, so all such keys share one request code.
		int targetId = 0;
		if(Utility.OffHourPushMsgKey.equals(msgKey)){
			targetId = 1;
		}
		else if(Utility.RepeatMsgKey.equals(msgKey)){
			targetId = 2;
		}

		return targetId;
	}
	
	public static String GetMsgKeyById(int msgId){
		// The inverse of GetMsgIdByKey; any id other than 1 or 2 returns null.
		String msgKey = null;
		if(msgId == 1){
			msgKey = Utility.OffHourPushMsgKey;
		}
		else if(msgId ==2){
			msgKey = Utility.RepeatMsgKey;
		}
		return msgKey;
	}

	public static String GetMsgByKey(Context ctx,String key)
	{	
		SharedPreferences sp = ctx.getSharedPreferences("PushMsgLocalizationText",Context.MODE_PRIVATE);
		
		// Returns null until UpdateMsg has stored text for the key, and a null extra is then put
		// on the alarm intent.
		return sp.getString(key,  null);
	}
	
	public static void UpdateMsg(Context ctx,String key,String msg)
	{
		SharedPreferences sp = ctx.getSharedPreferences("PushMsgLocalizationText",Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(key, msg);
		ed.commit();
	}
	
	//警告：同一个push定时任务只能有一个。需要多个的要弄个策略
	public static void PushMessage(Context ctx,String msgKey,long time,boolean savedInQueue){
		int msgId =  GetMsgIdByKey(msgKey);
		String scriptMsg = GetMsgByKey(ctx,msgKey);
		
        // 通过Intent传递参数
        Intent intent = new Intent(ctx, PushReceiver.class);
        intent.putExtra("msgId", msgId);
        intent.putExtra("msg", scriptMsg);

        // The same request code and component always yield the same PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras, so scheduling a key again replaces its earlier
        // alarm.
        PendingIntent sender = PendingIntent.getBroadcast(ctx, msgId,intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP uses wall-clock time and wakes the device. If the time is already past, the
        // alarm fires right away.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, sender);
        
        if(savedInQueue){
        	SharedPreferences sp = ctx.getSharedPreferences("PushQueue",Context.MODE_PRIVATE);
    		SharedPreferences.Editor editor = sp.edit();   
    		editor.putLong(msgKey + "time", time);
    		editor.putString(msgKey + "msgkey",msgKey);
    		editor.commit();  
        }
    }
	
	public static void CancelPush(Context ctx,String key){
		int requestCode = GetMsgIdByKey(key);
		String msg = GetMsgByKey(ctx,key);

		Intent intent = new Intent(ctx, PushReceiver.class);
        intent.putExtra("msgId", requestCode);
        intent.putExtra("msg", msg);
        // Intent extras are not used when PendingIntents are matched, so this one matches the one
        // from PushMessage through the request code and PushReceiver alone.
        PendingIntent sender = PendingIntent.getBroadcast(ctx, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am;
        am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
        
        // The queue entry is removed too, so ResetPush will not bring the cancelled alarm back.
        RemoveSavedPushItem(ctx,key);
	}

	static public void RemoveSavedPushItem(Context ctx,String key){
		SharedPreferences sp = ctx.getSharedPreferences("PushQueue",Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		
		ed.remove(key+"time");
		ed.remove(key+"msgkey");
		ed.commit();
	}
	
	public static void ResetPush(Context ctx){
		SharedPreferences sp = ctx.getSharedPreferences("PushQueue",Context.MODE_PRIVATE);

		String key = sp.getString(Utility.OffHourPushMsgKey+"msgkey",null);
		if(key != null){
			long ltime = sp.getLong(Utility.OffHourPushMsgKey+"time", 0);
			// savedInQueue is false because the queue already holds this time and key.
			Utility.PushMessage(ctx, key, ltime, false);
		}

		key = sp.getString(Utility.RepeatMsgKey+"msgkey",null);
		if(key != null){
			long ltime = sp.getLong(Utility.RepeatMsgKey+"time", 0);
			Utility.PushMessage(ctx, key, ltime, false);
		}
	}
}
