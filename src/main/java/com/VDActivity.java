/*
 * Hosts a full-screen OpenGL view that drives the native "ovogame" library, and passes
 * game-controller input and platform services between Java and that library. onCreate stores the
 * application context and this instance in static fields, builds the GL view and calls SetUpViews,
 * which asks the native side for orientation and then runs SetUpIAP. The static helpers that reach
 * assets, the browser or the UI thread therefore depend on onCreate having run first. Key and
 * joystick events go to nativeAddEventJoypad as a controller slot, a JOY_ code and a value. Slots
 * come from static device tables that GetIndexController fills in lazily and that every instance
 * shares.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.IOException;

public class VDActivity extends Activity
{
	protected GLSurfaceView mGLView;
	protected RelativeLayout MyLayout;
	protected RelativeLayout.LayoutParams MyLayoutParams;	
	/**
	 * Application context set in onCreate; GetFileDescription reads assets through it, so calling
	 * that method before onCreate throws a NullPointerException.
	 */
	protected static Context mContext;
	protected static String AdsKeyBanner;
	protected static String AdsKeyInterstitial;
	/**
	 * Item name set by SetStoreItem and compared against in RestoreItemStore.
	 */
	public static String ItemStore;
	
	/**
	 * Most recently created instance, used by the static methods that need an Activity to start
	 * intents or post work to the UI thread.
	 */
	private static VDActivity mActivity;

	static
	{
		// Runs when the class is first used, so the native library is loaded before any of the
		// native methods below can be called.
		System.loadLibrary("ovogame");
	}
	
	 public native void nativeInit(String basefile, String basedir, String recfilename, float width, float height, int is_demo );
	 public static native void nativeSetOuyaDevice(int index);
	 public static native boolean nativeIsIAPAvailable();
	 public static native boolean nativeIsLandscape();
	 public static native int nativeGetStoreId();
	 public static native void nativeIAPFeedback(long feedback);
	 public static native void nativeRestoreItemStore();
	 public static native void nativeSetInterstitialAdLoaded();
	 public static native void nativeSetVungleVideoReady();
	 /**
	  * Takes the length first and the offset second; GetFileDescription passes them in that order.
	  */
	 public static native void nativeSetFileDescription(long length,long offset);
	 /**
	  * The value is 1 for a press and 0 for a release on buttons; stick and hat directions send
	  * the signed axis value instead.
	  */
	 public static native void nativeAddEventJoypad(int index_controller,int index_button,float xPercentage);
 	 public static native int nativeGetAdsH();
	 public static native int nativeGetAdsW();
	 public static native int nativeGetAdsInfo();
 	 public static native void nativeSponsoredLinkLoaded();
 	 public static native void nativeEndRestorePurchase();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.v("VD","VDActivity onCreate");
		super.onCreate(savedInstanceState);
		// Window features have to be requested before content is set, which happens later in
		// SetUpViews.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mContext=getApplicationContext();
		// The view must exist before SetUpViews, which adds it to the layout.
		mGLView=new VDGLSurfaceView(this);		
		mActivity=this;
		
		// Clears the cached input device so that the first key or motion event looks up its own
		// device.
		mLastInputDevice=null;
		SetUpViews();
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	protected void onPause()
	{
		super.onPause();		
		// Pauses the GL view along with the activity; onResume resumes it in the same way.
		mGLView.onPause();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		mGLView.onResume();
	}

	public static void InterstitialDisplay(String ads_key)
	{		
	}
	public static void CheckVideoAdsLoaded(String dummy)
	{
	}
	public static void PlayVideoAds(String dummy)
	{
	}
	/**
	 * Opens the asset as a file descriptor to learn where its bytes sit in the file that holds
	 * them, then reports both numbers to the native side. If the open fails, both numbers stay 0
	 * and (0, 0) is still reported, so a zero length is how failure shows up.
	 */
	public static void GetFileDescription(String asset_filename)
	{
		long start=0,length=0;

		try
		{
			AssetFileDescriptor afd=mContext.getAssets().openFd(asset_filename);
			length=afd.getDeclaredLength();
			start=afd.getStartOffset();
			// Only the descriptor is closed; the offset and length already read stay valid.
			afd.close();
		}
		catch (IOException e)
		{
			Log.v("VD","GetFileDescription failed");
		}

		VDActivity.nativeSetFileDescription(length,start);
	}
	/**
	 * Parses the string as a URI and starts an ACTION_VIEW intent from the stored activity.
	 * startActivity throws ActivityNotFoundException when no installed app can handle the URI.
	 */
	public static void SetWebBrowser(String www)
	{
		Uri uri=Uri.parse(www);
		Intent intent=new Intent(Intent.ACTION_VIEW,uri);
		mActivity.startActivity(intent);
	}
	 public void SetUpViews()
	 {
		 DisplayMetrics metrics=new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(metrics);
		 int dpWidth=metrics.widthPixels;

		MyLayout=new RelativeLayout(this);
		MyLayout.addView(mGLView);

		// Bit 0 of the native ads info is the ads-present flag: 5 gives 5&1 = 1, so true, and 4
		// gives 0, so false.
		int ads_info=nativeGetAdsInfo();
	 	boolean b_ads_present=(ads_info&1)>0;
			
	 	int id_store=VDActivity.nativeGetStoreId();
	 	
		// Content is set only after the GL view has been added to the layout.
		setContentView(MyLayout);
		
	 	 // The native side picks the orientation. The sensor variants let the device turn to
	 	 // either side of the chosen orientation.
	 	 if(VDActivity.nativeIsLandscape())
		 { 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		 }
		 else
		 {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);			
		 }

	 	SetUpIAP();
	 }

	 /**
	  * Asks the native side whether in-app purchasing is available and, if it is, which store id
	  * to dispatch on.
	  */
	 public static void SetUpIAP() 
	 {
	 	 Log.v("VD","SetUpIAP");

		 if(VDActivity.nativeIsIAPAvailable())
		 {
			int id_store=VDActivity.nativeGetStoreId();
			switch(id_store)
			{
			default:
				break;
			}
		 }
	 }
	 public static void RestoreItems(String dummy)
	 {
		 Log.v("VD","RestoreItems");
		 
		 if(VDActivity.nativeIsIAPAvailable())
		 {
			int id_store=VDActivity.nativeGetStoreId();
			switch(id_store)
			{
			default:
				break;
			}
		 }
	}

	public static void StoreBuyItem(String nome) throws Exception 
	{
		if(VDActivity.nativeIsIAPAvailable())
		{			
			 int id_store=VDActivity.nativeGetStoreId();	
			 switch(id_store)
			 {
			 default:
				 break;
			 }
		}
	}
	
	/**
	 * Widens the int feedback code to the long that the native method takes.
	 */
	public static void StoreFeedBack(int feedback)
	{
		VDActivity.nativeIAPFeedback(feedback);
	}
	
	public static void SetStoreItem(String item)
	{		    
	    ItemStore = item;
	}
	/**
	 * Tells the native side about a restore only when the item equals the one last stored by
	 * SetStoreItem. A null item throws at equals, while a null ItemStore just never matches.
	 */
	public static void RestoreItemStore(String item)
	{
		Log.v("RestoreItemStore",item+" already entitled");

	    if(item.equals(ItemStore))
		    VDActivity.nativeRestoreItemStore();			
	}
	public static void SetAdsKeyBanner(String ads_key)
	{
		 AdsKeyBanner = ads_key; 
	}
	public static void SetAdsKeyInterstitial(String ads_key)
	{
		 AdsKeyInterstitial = ads_key; 
	}
	/**
	 * Ends the process at once, so no further lifecycle callbacks such as onPause or onDestroy
	 * run.
	 */
	public static void SetMustExit(String dummy)
	{
		System.exit(0);
	}
	public static void OpenLinkSponsoredInstall(String revmob_id)
	{
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
	}
	
	/**
	 * These codes go unchanged as index_button to nativeAddEventJoypad, so renumbering them
	 * changes what the native side receives.
	 */
	private static final int JOY_NONE=0;
	private static final int JOY_A=1;
	private static final int JOY_B=2;
	private static final int JOY_X=3;
	private static final int JOY_Y=4;
	private static final int JOY_LSHOULDER=5;
	private static final int JOY_RSHOULDER=6;
	private static final int JOY_LTRIGGER=7;
	private static final int JOY_RTRIGGER=8;
	private static final int JOY_SELECT=9;
	private static final int JOY_START=10;
	private static final int JOY_DPAD_CENTER=11;
	private static final int JOY_LEFT=12;
	private static final int JOY_RIGHT=13;
	private static final int JOY_UP=14;
	private static final int JOY_DOWN=15;
	private static final int JOY_LTHUMB_LEFT=16;
	private static final int JOY_LTHUMB_RIGHT=17;
	private static final int JOY_LTHUMB_UP=18;
	private static final int JOY_LTHUMB_DOWN=19;
	private static final int JOY_RTHUMB_LEFT=20;
	private static final int JOY_RTHUMB_RIGHT=21;
	private static final int JOY_RTHUMB_UP=22;
	private static final int JOY_RTHUMB_DOWN=23;	
	private static final int JOY_BACK=24;	

	private static final int DPAD_MOVE=0;
	private static final int DPAD_BUT_DOWN=1;
	private static final int DPAD_BUT_UP=2;

	/**
	 * Set by the first key press. Until then onKeyUp returns false without handling the release,
	 * so a key already held at launch is not reported as released.
	 */
	static boolean GIsAnyKeyWasDown=false;
	/**
	 * Number of controller slots. Once all are taken, a new device gets -1.
	 */
	static int MaxNumGamePad=32;
	/**
	 * Parallel tables: slot t holds device id g_ids[t] (-1 means free) and its descriptor
	 * g_descriptors[t].
	 */
	static String g_descriptors[];
	static int g_ids[];
	/**
	 * True until GetIndexController first sees a non-null device and allocates the tables;
	 * processJoystickInput reads it to tell that no controller has been registered yet.
	 */
	static boolean b_first_GetIndexController=true;

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		boolean handled=false;
		GIsAnyKeyWasDown=true;

		// Only the first press is forwarded; auto-repeat events leave handled false and fall
		// through to the default Activity handling.
		if(event.getRepeatCount()==0)
		{
			// This is a slot index, -1, or the raw device id when the event has no InputDevice.
			int event_id=GetIndexControllerFromKeyEvent(event);

			switch(keyCode)
			{
			case KeyEvent.KEYCODE_BUTTON_A:
				nativeAddEventJoypad(event_id,JOY_A,1.0F);				
				handled=true;				
				break;	
			case KeyEvent.KEYCODE_BUTTON_B:				
				nativeAddEventJoypad(event_id,JOY_B,1.0F);
				handled=true;				
				break;				
			case KeyEvent.KEYCODE_BUTTON_X:
				nativeAddEventJoypad(event_id,JOY_X,1.0F);
				handled=true;				
				break;

			case KeyEvent.KEYCODE_BUTTON_Y:
				nativeAddEventJoypad(event_id,JOY_Y,1.0F);
				handled=true;				
				break;

			case KeyEvent.KEYCODE_BUTTON_L1:
				nativeAddEventJoypad(event_id,JOY_LSHOULDER,1.0F);
				handled=true;
				break;

			case KeyEvent.KEYCODE_BUTTON_R1:
				nativeAddEventJoypad(event_id,JOY_RSHOULDER,1.0F);
				handled=true;
				break;

			case KeyEvent.KEYCODE_BUTTON_L2:
				nativeAddEventJoypad(event_id,JOY_LTRIGGER,1.0F);
				handled=true;
				break;

			case KeyEvent.KEYCODE_BUTTON_R2:
				nativeAddEventJoypad(event_id,JOY_RTRIGGER,1.0F);
				handled=true;
				break;

			case KeyEvent.KEYCODE_BUTTON_START:
				nativeAddEventJoypad(event_id,JOY_START,1.0F);
				handled=true;
				break;

			case KeyEvent.KEYCODE_DPAD_UP:
				nativeAddEventJoypad(event_id,JOY_UP,1.0F);
				handled=true;
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				nativeAddEventJoypad(event_id,JOY_DOWN,1.0F);
				handled=true;
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				nativeAddEventJoypad(event_id,JOY_LEFT,1.0F);
				handled=true;
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				nativeAddEventJoypad(event_id,JOY_RIGHT,1.0F);
				handled=true;
				break;

			case KeyEvent.KEYCODE_DPAD_CENTER:
				nativeAddEventJoypad(event_id,JOY_DPAD_CENTER,1.0F);
				handled=true;
				break;
				
			case KeyEvent.KEYCODE_BACK:
				nativeAddEventJoypad(event_id,JOY_BACK,1.0F);
				handled=true;
				break;

			}
		}

		// Consumes mapped keys; unmapped keys, including the back key's repeats, get the default
		// Activity behaviour.
		if(!handled)
			return super.onKeyDown(keyCode,event);
		else
			return true;
	}       

	@Override
	public boolean onKeyUp(int keyCode,KeyEvent event)
	{		
		if(!GIsAnyKeyWasDown)
			return false;
		
		boolean handled=false;

		int event_id=GetIndexControllerFromKeyEvent(event);

		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BUTTON_A:
			nativeAddEventJoypad(event_id,JOY_A,0.0F);				
			handled=true;				
			break;	
		case KeyEvent.KEYCODE_BUTTON_B:				
			nativeAddEventJoypad(event_id,JOY_B,0.0F);
			handled=true;				
			break;				
		case KeyEvent.KEYCODE_BUTTON_X:
			nativeAddEventJoypad(event_id,JOY_X,0.0F);
			handled=true;				
			break;

		case KeyEvent.KEYCODE_BUTTON_Y:
			nativeAddEventJoypad(event_id,JOY_Y,0.0F);
			handled=true;				
			break;

		case KeyEvent.KEYCODE_BUTTON_L1:
			nativeAddEventJoypad(event_id,JOY_LSHOULDER,0.0F);
			handled=true;
			break;

		case KeyEvent.KEYCODE_BUTTON_R1:
			nativeAddEventJoypad(event_id,JOY_RSHOULDER,0.0F);
			handled=true;
			break;

		case KeyEvent.KEYCODE_BUTTON_L2:
			nativeAddEventJoypad(event_id,JOY_LTRIGGER,0.0F);
			handled=true;
			break;

		case KeyEvent.KEYCODE_BUTTON_R2:
			nativeAddEventJoypad(event_id,JOY_RTRIGGER,0.0F);
			handled=true;
			break;

		case KeyEvent.KEYCODE_BUTTON_START:
			nativeAddEventJoypad(event_id,JOY_START,0.0F);
			handled=true;
			break;

		case KeyEvent.KEYCODE_DPAD_UP:
			nativeAddEventJoypad(event_id,JOY_UP,0.0F);
			handled=true;
			break;

		case KeyEvent.KEYCODE_DPAD_DOWN:
			nativeAddEventJoypad(event_id,JOY_DOWN,0.0F);
			handled=true;
			break;

		case KeyEvent.KEYCODE_DPAD_LEFT:
			nativeAddEventJoypad(event_id,JOY_LEFT,0.0F);
			handled=true;
			break;

		case KeyEvent.KEYCODE_DPAD_RIGHT:
			nativeAddEventJoypad(event_id,JOY_RIGHT,0.0F);
			handled=true;
			break;

		case KeyEvent.KEYCODE_DPAD_CENTER:
			nativeAddEventJoypad(event_id,JOY_DPAD_CENTER,0.0F);
			handled=true;
			break;
			
		case KeyEvent.KEYCODE_BACK:
			nativeAddEventJoypad(event_id,JOY_BACK,0.0F);
			handled=true;
			break;
			
		// Unmapped key codes are only logged here, and the release then goes to super.
		default:
			Log.v("VD","##UNKOWN KEYCODE "+keyCode);
			break;				
		}

		if(!handled)
			return super.onKeyUp(keyCode,event);
		else
			return true;
	}
	
	/**
	 * Maps a device to a stable slot. It first matches the current device id, then (on API 16 and
	 * up) the descriptor of an occupied slot, and otherwise takes the first free slot. Example: id
	 * 7 first seen takes slot 0; if the same controller reconnects as id 9 with the same
	 * descriptor, slot 0 is updated to 9 and returned. A null device returns -1.
	 */
	int GetIndexController(InputDevice device)
	{	
		int t;
	
		 if(device!=null)
		 {
			if(b_first_GetIndexController)
			{
				b_first_GetIndexController=false;			
				g_descriptors= new String[MaxNumGamePad];
				g_ids= new int[MaxNumGamePad];
				for(t=0;t<MaxNumGamePad;t++)
				{
					g_ids[t]=-1;
				}
			}
			
			int id=device.getId();

			 for(t=0;t<MaxNumGamePad;t++)
			 {
				if(id==g_ids[t])
				{
					return t;
				}
			 }			
			// Below API 16 the descriptor stays "empty" and is never compared, so a reconnected
			// device takes a new slot.
			String desc="empty";
			
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
			{
				desc=device.getDescriptor();
				for(t=0;t<MaxNumGamePad;t++)
				{
					// Only occupied slots are compared; free slots may have a null descriptor.
					if(g_ids[t]!=-1)
					{
						if(desc.equals(g_descriptors[t]))
						{
							g_ids[t]=id;
							return t;
						}
					}
				}
			}
			for(t=0;t<MaxNumGamePad;t++)
			{
				if(g_ids[t]==-1)
				{
					g_ids[t]=id;
					g_descriptors[t]=desc;
					return t;
				}
			}
		 }
		return -1;
	}
	
	//==============================
	// prepare events
	//============================== 	
	private InputDevice mLastInputDevice;

	/**
	 * Caches the InputDevice and looks it up again only when the event's device id changes. If the
	 * event has no device, the raw device id is returned, and that is not a slot index.
	 */
	int GetIndexControllerFromKeyEvent(KeyEvent event)
	{
		if(mLastInputDevice==null||mLastInputDevice.getId()!=event.getDeviceId())
		{
			mLastInputDevice=event.getDevice();
		}

		if(mLastInputDevice!=null)
			return GetIndexController(mLastInputDevice);
		else
			return event.getDeviceId();
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		// The generic-motion joystick APIs used below need API 12 or higher.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR1)
		{
			// Only joystick move events are handled here; everything else goes to the default
			// handler.
			if ((event.getSource()&InputDevice.SOURCE_CLASS_JOYSTICK)!=0
					&&event.getAction()==MotionEvent.ACTION_MOVE)
			{
				if (mLastInputDevice==null||mLastInputDevice.getId()!=event.getDeviceId())
				{
					mLastInputDevice=event.getDevice();
					// An event whose device cannot be found is reported as not handled.
					if(mLastInputDevice==null)
						return false;
				}

				// Process all historical movement samples in the batch.        
				final int historySize=event.getHistorySize();
				int i;

				// Process the movements starting from the earliest historical position in      
				// the batch.        
				for(i=0;i<historySize;i++)
				{
					// Process the event at historical position i.           
					processJoystickInput(event,i);
				}
				// Process the current movement sample in the batch (position -1).        
				processJoystickInput(event,-1);	                    
				return true;
			}
		}
		return super.onGenericMotionEvent(event);
	}    

	/**
	 * Reads six dead-zoned axes (the hat as X/Y, the left stick as X/Y, the right stick as Z/RZ)
	 * and splits each into two directional events, one zeroed and one carrying the value. Example:
	 * x = 0.6 sends LEFT 0 and RIGHT 0.6; x = -0.4 sends LEFT -0.4 and RIGHT 0, so left and up
	 * receive negative values.
	 */
	private void processJoystickInput(MotionEvent event,int historyPos)
	{
		float x = getCenteredAxis(event,mLastInputDevice,MotionEvent.AXIS_HAT_X,historyPos);
		float y = getCenteredAxis(event,mLastInputDevice,MotionEvent.AXIS_HAT_Y,historyPos);

		float lthumb_x = getCenteredAxis(event,mLastInputDevice,MotionEvent.AXIS_X,historyPos);
		float lthumb_y = getCenteredAxis(event,mLastInputDevice,MotionEvent.AXIS_Y,historyPos);

		float rthumb_x = getCenteredAxis(event,mLastInputDevice,MotionEvent.AXIS_Z,historyPos);
		float rthumb_y = getCenteredAxis(event,mLastInputDevice,MotionEvent.AXIS_RZ,historyPos);
		
		// test for no event, ie joystick up 
		if (x==0&&y==0&&lthumb_x==0&&lthumb_y==0&&rthumb_x==0&&rthumb_y==0 )
		{
			// no controller registered yet
			if(b_first_GetIndexController||mLastInputDevice==null)
			return;

			boolean b_find=false;
			int id=mLastInputDevice.getId();
			for(int t=0;t<MaxNumGamePad;t++)
			{
				if(id==g_ids[t])
				{
					b_find=true;
					break;
				}
			}

			// ignore resting input from unregistered devices
			if(b_find==false)
				return;
		}

		// The first non-zero sample from a new device gives it a slot here.
		int event_id=GetIndexController(mLastInputDevice);
				
		if(x>0.0F)
		{
			nativeAddEventJoypad(event_id,JOY_LEFT,0.0F);
			nativeAddEventJoypad(event_id,JOY_RIGHT,x);
		}
		else
		{
			nativeAddEventJoypad(event_id,JOY_LEFT,x);
			nativeAddEventJoypad(event_id,JOY_RIGHT,0.0F);
	    }
	    
		if(y>0.0F)
		{
			nativeAddEventJoypad(event_id,JOY_UP,0.0F);
			nativeAddEventJoypad(event_id,JOY_DOWN,y);

		}
		else
		{
			nativeAddEventJoypad(event_id,JOY_UP,y);
			nativeAddEventJoypad(event_id,JOY_DOWN,0.0F);
		}    	    	    
			    
		if(lthumb_x>0.0F)
		{
			 nativeAddEventJoypad(event_id,JOY_LTHUMB_LEFT,0.0F);
			 nativeAddEventJoypad(event_id,JOY_LTHUMB_RIGHT,lthumb_x);
		}
		else
		{
			 nativeAddEventJoypad(event_id,JOY_LTHUMB_LEFT,lthumb_x);
			 nativeAddEventJoypad(event_id,JOY_LTHUMB_RIGHT,0.0F);
	    }
	    
		if(lthumb_y>0.0F)
		{
			 nativeAddEventJoypad(event_id,JOY_LTHUMB_UP,0.0F);
			 nativeAddEventJoypad(event_id,JOY_LTHUMB_DOWN,lthumb_y);

		}
	    else
		{
			 nativeAddEventJoypad(event_id,JOY_LTHUMB_UP,lthumb_y);
			 nativeAddEventJoypad(event_id,JOY_LTHUMB_DOWN,0.0F);
		 }

		if(rthumb_x>0.0F)
		{
			 nativeAddEventJoypad(event_id,JOY_RTHUMB_LEFT,0.0F);
			 nativeAddEventJoypad(event_id,JOY_RTHUMB_RIGHT,rthumb_x);
		}
		else
		{
			 nativeAddEventJoypad(event_id,JOY_RTHUMB_LEFT,rthumb_x);
			 nativeAddEventJoypad(event_id,JOY_RTHUMB_RIGHT,0.0F);
		 }
	    
		if(rthumb_y>0.0F)
		{
			 nativeAddEventJoypad(event_id,JOY_RTHUMB_UP,0.0F);
			 nativeAddEventJoypad(event_id,JOY_RTHUMB_DOWN,rthumb_y);

		}
		else
		{
			nativeAddEventJoypad(event_id,JOY_RTHUMB_UP,rthumb_y);		
			nativeAddEventJoypad(event_id,JOY_RTHUMB_DOWN,0.0F);
		 }	    
	}

	/**
	 * Returns the axis value only when its magnitude exceeds the device's flat region, with that
	 * region capped at 0.15. Example: a flat of 0.2 becomes 0.15, so 0.1 gives 0 and 0.3 gives
	 * 0.3. A device without the axis (null range) gives 0. A historyPos of -1 selects the current
	 * sample instead of a historical one.
	 */
	private static float getCenteredAxis(MotionEvent event,InputDevice device,int axis,int historyPos) 
	{
		final InputDevice.MotionRange range =
				device.getMotionRange(axis,event.getSource());

		// A joystick at rest does not always report an absolute position of    
		// (0,0). Use the getFlat() method to determine the range of values    
		// bounding the joystick axis center.    
		if(range != null)
		{
			float flat=range.getFlat();
			if(flat>0.15F)
				flat=0.15F;

			// Use the historical position if historyPos is not -1.     
			final float value =
					historyPos < 0 ? event.getAxisValue(axis) :
						event.getHistoricalAxisValue(axis,historyPos);

			// Ignore axis values that are within the 'flat' region of the       
			// joystick axis center.       
			if(Math.abs(value) > flat) 
			{
				return value;
			}
		}
		return 0.0F;
	}
	
	/**
	 * Starts at 1 and changes only through SetAdsVisibility.
	 */
	public static int AreAdsVisible=1;
	
	/**
	 * Acts only after onCreate has stored an activity and only when the value changes. Repeated
	 * calls with the same value do nothing, and a call made before onCreate is not recorded. The
	 * change is posted to the UI thread.
	 */
	public static void SetAdsVisibility(int is_off)
	{			
		if(mActivity!=null&&AreAdsVisible!=is_off)
		{		
			AreAdsVisible=is_off;
												
			mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
	            {
	            }
	        }); 
		}	
	}	
}
