/*
 * Hosts the Unity player view and serves as the Java side of calls from game scripts: ads,
 * analytics, ratings, vibration and local push reminders. onCreate builds the Unity view with an
 * overlay layout for ad views, starts the ad agent and sets an anonymous analytics account, then
 * stores the instance that SharedInstance returns. The lifecycle callbacks pass through to both
 * the Unity player and the ad agent. onStop records the stop time and, past a stored player level,
 * schedules reminders through Utility; onStart and OnSDKManagerCreated read that time back, report
 * the offline seconds to the script object SDKManager and cancel pending reminders.
 */
package com.rentebex.shooter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

public class UnityPlayerActivity extends Activity 
{
	protected UnityPlayer mUnityPlayer;
	private static UnityPlayerActivity mInstance;
	private RelativeLayout mSDKRelativeLayout;

	private String mLogTag = "Unity_Ad:";
	
	/**
	 * Set once by OnSDKManagerCreated. Until then onStart skips HandleActive, so the first
	 * offline-time report comes from OnSDKManagerCreated itself.
	 */
	private Boolean sdkManagerCreated = false;
	private Timer ueTimer = new Timer();
	private int rewardTest = 0;
	
	// Setup activity layout
	@Override 
	protected void onCreate (Bundle savedInstanceState)
	{
		// Window features have to be requested before any content is set, so this call comes
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);

        // Full-screen relative layout on top of the Unity view for SDK views.
        mSDKRelativeLayout = new RelativeLayout(mUnityPlayer.getContext());
        RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // addContentView stacks this layout above the Unity view instead of replacing it, so ad
        // views can be drawn over the game.
        this.addContentView(mSDKRelativeLayout, rlLayoutParams);

		mUnityPlayer.requestFocus();
		
		SDKAgent.onCreate(this);
		
		InitGameSDK();	
		
		// Assigned last, so SharedInstance returns null until onCreate has finished. A later
		// instance of the activity replaces the earlier one.
		mInstance = this;
	}

	public static UnityPlayerActivity SharedInstance(){
		return mInstance;
	}
	
	public void pushMessage(String key,long time)
	{
		Utility.PushMessage(this, key,time,true);
	}
	
	private void setOnceProperty(String name, String value) {
	}
	
	private void setUserProperty(String name, String value){
		
	}
	
	public String InitGameSDK() {
		
		// The analytics device id is used as the account id, so each install is tracked as one
		// anonymous account.
		TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId());
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);

		return "";
	}

	public void ShowBanner(){
		if(SDKAgent.hasBanner()){
			SDKAgent.showBanner();
		}
	}

	public void CloseBanner(){
		SDKAgent.hiddenBanner();
	}
	
	public void ShowInterstitialAD(){
	}
	
	/**
	 * When no video is ready, the script gets OnVideoFailed at once. A finished video is reported
	 * separately through RewardPlayed.
	 */
	public void ShowRewardVideo(String scene){

		if(SDKAgent.hasRewardsVideo()){
			SDKAgent.showRewardsVideo();
		}
		else {
			UnityPlayer.UnitySendMessage("SDKManager", "OnVideoFailed", "");
        }
	}
	
	public boolean IsInterstitialADSuc(String scene){
		
		return false;
	}
	
	public boolean IsRewardVideoSuc(String scene){
		return false;
	}
	
	/**
	 * Flattens a JSON object into string values and sends the same map to both trackers, e.g.
	 * {"status":1} becomes status -> "1". A parse error, or an exception from the first tracker,
	 * skips both calls and only logs a warning.
	 */
	public void SendCustomEvent(String eventName, String jsonParamStr) {
		
		try {
			JSONObject jsonObject = new JSONObject(jsonParamStr);
			
			Map<String, Object> valueMap = new HashMap<String,Object>();
			Iterator<String> iterator = jsonObject.keys();
			while(iterator.hasNext())
			{
			    String key = iterator.next();
			    Object value = jsonObject.get(key);
			    valueMap.put(key, value.toString());
			}
			
			TalkingDataGA.onEvent(eventName, valueMap);
			SDKAgent.trackByUm(this, eventName, valueMap);
		} catch (Exception e) {
			Log.w("Flurry.Message", e.getMessage());
		}

	}
	
	public void BuyProduct(String products){
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		// Without this, getIntent in onStart would still return the launch intent and miss the
		// msgId of a notification tapped while the activity already exists.
		this.setIntent(intent);
	}

	// Quit Unity
	@Override protected void onDestroy ()
	{
		// Unity is shut down before the activity's own teardown in super.onDestroy.
		mUnityPlayer.quit();
		ueTimer.cancel();
		SDKAgent.onDestroy();
		super.onDestroy();
	}

	// Pause Unity
	@Override protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();

		SDKAgent.onPause(this, "UnityPlayerActivity");
	}

	@Override protected void onActivityResult(int requestCode, 
			int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);
	}

	// Resume Unity
	@Override protected void onResume() 
	{
		super.onResume();
		// Reminders only matter while the game is away, so both keys are cancelled as soon as it
		// comes back to the foreground.
		Utility.CancelPush(this, Utility.OffHourPushMsgKey);
		Utility.CancelPush(this,Utility.RepeatMsgKey);
		mUnityPlayer.resume();
		SDKAgent.onResume(this, "UnityPlayerActivity");
	}

	/**
	 * Reports the seconds since the last onStop, e.g. stored 1,000,000 ms and now 1,090,500 ms
	 * gives 90,500 ms, which is sent as "90". A stored 0 means no stop was ever recorded, and then
	 * nothing is sent.
	 */
	private void HandleActive(){
		SharedPreferences sp = getSharedPreferences("Offline_Bonus", MODE_PRIVATE);  
		
		long lastTime = sp.getLong("Offline_Time", 0);
		if(lastTime > 0){
		      Date currentTime = new Date();
		      long diff = currentTime.getTime() - lastTime;
		      diff = diff / 1000;
				UnityPlayer.UnitySendMessage("SDKManager", "BackgroundBonus", String.format("%d",diff));
		}
		
		Utility.CancelPush(this, Utility.OffHourPushMsgKey);
		Utility.CancelPush(this,Utility.RepeatMsgKey);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		
		Intent intent = getIntent();
		// Values 1 and 2 map to the two reminder keys in Utility; the default 0 means the start
		// did not come from a reminder.
		int msgId = intent.getIntExtra("msgId",0);
		if(msgId > 0)
		{	
			// Reported once: a later start of the same intent does not send the tap again.
			intent.removeExtra("msgId");
			try{
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("method",Utility.GetMsgKeyById(msgId));
				jsonObj.put("status",1);
				
				// Goes through the same analytics path as script events. Any JSON error here is
				// ignored.
				SendCustomEvent("PushBack",jsonObj.toString());
			}
			catch(Exception ex){
				
			}
		}
		
		mUnityPlayer.start();

		if(sdkManagerCreated){
			HandleActive();
		}
		
	}

	public void OnSDKManagerCreated(String noticeText){
		// Later calls do nothing, so the offline report on startup is sent only once.
		if(!sdkManagerCreated){
			HandleActive();
			sdkManagerCreated = true;
		}
		
	}
	
	public void SetupFreePushTask(String setUpDesc){
	}

	public void SetLocalizedPushMessageText(String message){
		// Expects "offlineText||repeatText". The pipes are escaped because split takes a regex.
		// Input without the separator leaves no texts[1] and throws.
		String[] texts = message.split("\\|\\|");
		Utility.UpdateMsg(this, Utility.OffHourPushMsgKey, texts[0]);
		Utility.UpdateMsg(this, Utility.RepeatMsgKey, texts[1]);
	}
	
    @Override  
    protected void onStop()   
    {  
         // The time is written on every stop, so HandleActive always measures from the latest one.
         SharedPreferences sp = getSharedPreferences("Offline_Bonus", MODE_PRIVATE);  
         //保存 Offline_Time  
         SharedPreferences.Editor editor = sp.edit();  
         editor.putLong("Offline_Time", new Date().getTime());  
         editor.commit();  
         int iLevel = sp.getInt("PlayerLevel", 0);
         // Reminders are scheduled only from level 7 up, using the last value that GotCurrentLevel
         // stored.
         if(iLevel > 6){
         	SetupOfflinePushTask();
         }
         super.onStop();  
         mUnityPlayer.stop();
    }  
    
    public void GotCurrentLevel(String levelInfo){
    	 // Throws NumberFormatException for text that is not a plain integer, and then nothing is
    	 // stored.
    	 int iLevel = Integer.parseInt(levelInfo);
    	 SharedPreferences sp = this.getSharedPreferences("Offline_Bonus", MODE_PRIVATE);  
         SharedPreferences.Editor editor = sp.edit();           
         editor.putInt("PlayerLevel", iLevel);  
         editor.commit();  
    }
    
    /**
     * Both alarms are cancelled first because each key owns a single alarm slot.
     */
    private void SetupOfflinePushTask(){
    	Utility.CancelPush(this, Utility.OffHourPushMsgKey);
		Utility.CancelPush(this,Utility.RepeatMsgKey);

		Date date = new Date();
		// 60*60*1000 = 3,600,000 ms, one hour from now. AdjustTime then moves it out of the night.
		date.setTime(date.getTime()+60*60*1000);

		Utility.PushMessage(this, Utility.OffHourPushMsgKey, AdjustTime(date).getTime(), true);

		final Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 20);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long nexttime = cal.getTimeInMillis();

		// The daily reminder is set for 20:00 today only if that time is still ahead, e.g.
		// stopping at 21:15 schedules no repeat reminder.
		if(System.currentTimeMillis() < nexttime)
		{
			Utility.PushMessage(this, Utility.RepeatMsgKey,nexttime,true);
		}
    }
    
    // Moves times between 00:00 and 08:59 to 08:xx of the same day.
    private Date AdjustTime(Date sourceTime){
    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	
    	String dateString = df.format(sourceTime);
    	// Characters 11 to 13 of the pattern are HH. For example, 2024-05-01 02:30:15 becomes
    	// 08:30:15 on the same day, and 09:00 or later stays unchanged.
    	String hourString = dateString.substring(11, 13);
    	int iHour = Integer.parseInt(hourString);
    	if(iHour >= 0 && iHour <= 8){
    		StringBuffer sb = new StringBuffer(dateString);    
    		String newHour = "08";
    		sb.replace(11, 13, newHour);
    		dateString = sb.toString();
    		sourceTime = df.parse(dateString, new ParsePosition(0));    	 
    	}

    	return sourceTime;
    }
    
	public void SubmitScore(String scoreText){
		int score = Integer.parseInt(scoreText);
		// Scores below 4 open a prefilled feedback e-mail. Any other score opens the store review
		// page. The return keeps a low score from also reaching the review page.
		if(score < 4){
			try {
				Intent action = new Intent(Intent.ACTION_SENDTO);
				action.setData(Uri.parse("mailto:"));
				action.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
				action.putExtra(Intent.EXTRA_SUBJECT, "\u7528\u6237\u53cd\u9988");

				StringBuffer msg = new StringBuffer();

				msg.append("\u5efa\u8bae/\u53cd\u9988:***\u8bf7\u4e0d\u8981\u5220\u9664\u4e0b\u9762\u7684\u4fe1\u606f.***");
				msg.append("\n#####################################");
				msg.append("\u7528\u6237\u7f16\u53f7:");
				msg.append(TalkingDataGA.getDeviceId());

				// The body carries the analytics device id, package, version, device model, OS
				// release and SIM country so that feedback can be matched to a user.
				PackageManager pm = getPackageManager();
				PackageInfo info = pm.getPackageInfo(getPackageName(),0);
				msg.append("\u5305\u540d:");
				msg.append(info.packageName).append(".");
				msg.append("\u7248\u672c\u53f7:");

				msg.append(info.versionName).append(".");
				msg.append("\u8bbe\u5907\u6a21\u578b:");
				msg.append(android.os.Build.MODEL).append(".");
				msg.append("\u7cfb\u7edf\u7248\u672c\u53f7:");
				msg.append(android.os.Build.VERSION.RELEASE).append(".");
				msg.append("\u533a\u57df:");
				TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);    
				msg.append(tm.getSimCountryIso()).append(".");
				msg.append("################################################");
				msg.append("***\u8bf7\u4e0d\u8981\u5220\u9664\u4e0a\u9762\u7684\u4fe1\u606f.***");

				action.putExtra(Intent.EXTRA_TEXT, msg.toString());

				startActivity(action);
			} catch (Exception e) {
			}
			return;
		}

		Uri uri = Uri.parse("https://www.taptap.com/app/182283/review"); 
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent); 
	}

    public void RewardPlayed(){
    	UnityPlayer.UnitySendMessage("SDKManager", "OnRewardVideoCompleted", "");
    }

	@Override public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Only the critical level frees Unity memory. Milder trim levels go to the base class
		// alone.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			mUnityPlayer.lowMemory();
		}
	}

	@Override public void onLowMemory()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();  
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Key events with ACTION_MULTIPLE bypass normal dispatch. All others take the usual path,
		// which reaches onKeyDown and onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);

		return super.dispatchKeyEvent(event);
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event);  }
	@Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event);  }

	@Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

	public void vibrate(int time)
	{
		// Zero or negative durations fall back to 100 ms. On API 26 and later a one-shot
		// VibrationEffect is used; older devices use the older duration-only call.
		if(time <= 0)
		{
			time = 100;
		}

		Vibrator vbr =  (Vibrator) getSystemService(VIBRATOR_SERVICE);
		if(Build.VERSION.SDK_INT >= 26){
			vbr.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE));
		}
		else{
			vbr.vibrate(time);
		}
	}
}
