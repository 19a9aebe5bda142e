/*
 * Runs VDActivity under Robolectric and checks, through the ordered list of native calls
 * ShadowVDActivity records, what each entry point hands to the native side. Helpers build joystick
 * devices and register them by id, so key and move events built afterwards carry the device a test
 * chose. An id with no registered device leaves the event without one. Each test launches its own
 * activity, clears the recorded calls after setup, drives one entry point, and compares the calls
 * that follow.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.InputDeviceBuilder;

/**
 * Runs VDActivity under Robolectric, with ShadowVDActivity (stubs/) standing in for the native
 * game library and recording what reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class VDActivityTest
{
	/**
	 * Order matters: each sample array passed to move() gives its values for these axes in this
	 * order.
	 */
	private static final int[] AXES={MotionEvent.AXIS_HAT_X,MotionEvent.AXIS_HAT_Y,MotionEvent.AXIS_X,
			MotionEvent.AXIS_Y,MotionEvent.AXIS_Z,MotionEvent.AXIS_RZ};

	/**
	 * The same static list the shadow's natives append to, so clearing it here also clears the
	 * recording.
	 */
	private final List<String> calls=ShadowVDActivity.calls;
	/** The devices that events from their ids come from, as the input system would report them. */
	private final Map<Integer,InputDevice> devices=new HashMap<>();

	/**
	 * The static flags and the shadow's fields live beyond one test, so they are reset before each
	 * one and test order cannot change a result.
	 */
	@Before
	public void resetStaticState()
	{
		VDActivity.GIsAnyKeyWasDown=false;
		VDActivity.b_first_GetIndexController=true;
		VDActivity.AreAdsVisible=1;
		ShadowVDActivity.reset();
	}

	private static VDActivity launch()
	{
		// setup() runs the activity through creation to resumed, so the layout and the startup
		// queries are already done.
		return Robolectric.buildActivity(VDActivity.class).setup().get();
	}

	/** A joystick, with a range of flat 0.25 on each axis. */
	private InputDevice device(int id,String descriptor)
	{
		// The motion ranges below give each axis a minimum of -1, a maximum of 1, a flat of 0.25,
		// and no fuzz or resolution.
		InputDeviceBuilder builder=InputDeviceBuilder.newBuilder().setId(id).setDescriptor(descriptor)
				.setSources(InputDevice.SOURCE_JOYSTICK|InputDevice.SOURCE_GAMEPAD);
		for(int axis:AXES)
			builder.addMotionRange(axis,InputDevice.SOURCE_JOYSTICK,-1F,1F,0.25F,0F,0F);
		InputDevice device=builder.build();
		// Registering the device lets key() and move() attach it to events from this id.
		devices.put(id,device);
		return device;
	}

	private KeyEvent key(int action,int keyCode,int repeat,int deviceId)
	{
		KeyEvent event=new KeyEvent(0,0,action,keyCode,repeat,0,deviceId,0);
		// The device comes from the map, so an id that was never registered yields an event with
		// no device.
		shadowOf(event).setDevice(devices.get(deviceId));
		return event;
	}

	/** A move event holding one sample per array, in AXES order: the last is current, the others history. */
	private MotionEvent move(int deviceId,int source,float[]... samples)
	{
		MotionEvent.PointerProperties[] properties={new MotionEvent.PointerProperties()};
		MotionEvent event=null;
		for(float[] sample:samples)
		{
			MotionEvent.PointerCoords[] coords={new MotionEvent.PointerCoords()};
			for(int i=0;i<AXES.length;i++)
				coords[0].setAxisValue(AXES[i],sample[i]);
			// The first sample creates the event, and each later addBatch moves the current sample
			// into history.
			if(event==null)
				event=MotionEvent.obtain(0,0,MotionEvent.ACTION_MOVE,1,properties,coords,0,0,1F,1F,deviceId,0,source,0);
			else
				event.addBatch(0,coords,0);
		}
		shadowOf(event).setDevice(devices.get(deviceId));
		return event;
	}

	private static String joypad(int slot,int button,float value)
	{
		// Same text that record() produces: the name, then the arguments as a list, with floats
		// such as 1.0 printed with a decimal point.
		return "nativeAddEventJoypad["+slot+", "+button+", "+value+"]";
	}

	@Test
	public void launchShowsGlViewAndTakesOrientationFromNativeSide()
	{
		VDActivity activity=launch();

		ViewGroup content=activity.findViewById(android.R.id.content);
		RelativeLayout layout=(RelativeLayout)content.getChildAt(0);
		assertSame(activity.mGLView,layout.getChildAt(0));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,activity.getRequestedOrientation());
		// The startup queries are expected in exactly this order.
		assertEquals(Arrays.asList("nativeGetAdsInfo[]","nativeGetStoreId[]","nativeIsLandscape[]","nativeIsIAPAvailable[]"),calls);

		ShadowVDActivity.landscape=false;
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,launch().getRequestedOrientation());
	}

	@Test
	public void firstSurfaceSizeInitialisesNativeSideOnce()
	{
		VDActivity activity=launch();
		VDGLSurfaceView view=(VDGLSurfaceView)activity.mGLView;
		calls.clear();

		view.onSurfaceChanged(null,800,480);
		view.onSurfaceChanged(null,480,800);

		// Width and height reach the native side as floats, hence 800.0. The second size change
		// adds no call.
		assertEquals(Arrays.asList("nativeInit["+activity.getPackageResourcePath()+", "
				+activity.getFilesDir().getAbsolutePath()+", , 800.0, 480.0, 0]"),calls);
	}

	@Test
	public void gamepadButtonSendsPressThenRelease()
	{
		VDActivity activity=launch();
		device(7,"pad");
		calls.clear();

		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_X,key(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BUTTON_X,0,7)));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BUTTON_X,key(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BUTTON_X,0,7)));

		// Button X on the first controller is expected to map to button 3, at 1.0 for the press
		// and 0.0 for the release.
		assertEquals(Arrays.asList(joypad(0,3,1F),joypad(0,3,0F)),calls);
	}

	@Test
	public void repeatsEarlyKeyUpsAndUnmappedKeysSendNothing()
	{
		VDActivity activity=launch();
		calls.clear();

		// A release with no press first, a press whose repeat count is 1, and key Q are all
		// expected to reach nothing native.
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_BUTTON_A,key(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BUTTON_A,0,7)));
		activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A,key(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BUTTON_A,1,7));
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_Q,key(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_Q,0,7)));
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_Q,key(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_Q,0,7)));

		assertEquals(new ArrayList<String>(),calls);
	}

	@Test
	public void controllersKeepTheirSlots()
	{
		VDActivity activity=launch();
		InputDevice first=device(1,"pad-a");

		// Slots follow the device descriptor, not the id: device 3 shares "pad-b" with device 2
		// and so gets slot 1.
		assertEquals(0,activity.GetIndexController(first));
		assertEquals(1,activity.GetIndexController(device(2,"pad-b")));
		assertEquals(0,activity.GetIndexController(first));
		assertEquals(1,activity.GetIndexController(device(3,"pad-b")));
		assertEquals(-1,activity.GetIndexController(null));
		for(int slot=2;slot<VDActivity.MaxNumGamePad;slot++)
			assertEquals(slot,activity.GetIndexController(device(100+slot,"pad-"+slot)));
		// Once every slot up to MaxNumGamePad is taken, a new descriptor gets -1.
		assertEquals(-1,activity.GetIndexController(device(99,"pad-extra")));

		calls.clear();
		activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_B,key(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BUTTON_B,0,42));
		// Device 42 was never registered, so its event has no device, and its id, 42, is expected
		// as the slot.
		assertEquals(Arrays.asList(joypad(42,2,1F)),calls);
	}

	@Test
	public void joystickSendsEachAxisAsTwoDirectionsHistoryFirst()
	{
		VDActivity activity=launch();
		device(5,"stick");
		calls.clear();

		// Y 0.1 lies inside the dead zone; Z 0.2 lies outside it, as flat 0.25 is capped at 0.15.
		assertTrue(activity.onGenericMotionEvent(move(5,InputDevice.SOURCE_JOYSTICK,
				new float[]{-0.6F,0F,0F,0.1F,0.2F,0F},new float[]{0F,0.5F,0F,0F,0F,0F})));

		// 24 calls come from two samples, each with six axes sent as two directions.
		assertEquals(24,calls.size());
		List<String> moved=new ArrayList<>();
		for(String call:calls)
			if(!call.endsWith(" 0.0]"))
				moved.add(call);
		// Trace: the history sample's -0.6 on HAT_X becomes button 12 and its Z 0.2 becomes 21.
		// The current sample's HAT_Y 0.5 then becomes 15.
		assertEquals(Arrays.asList(joypad(0,12,-0.6F),joypad(0,21,0.2F),joypad(0,15,0.5F)),moved);
	}

	@Test
	public void restingSticksAndOtherEvents()
	{
		VDActivity activity=launch();
		device(5,"stick");
		device(6,"idle");
		float[] rest=new float[6];
		activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A,key(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BUTTON_A,0,5));
		calls.clear();

		assertTrue(activity.onGenericMotionEvent(move(6,InputDevice.SOURCE_JOYSTICK,rest)));
		// The idle device's rest sample is handled but sends nothing.
		assertEquals(0,calls.size());
		assertTrue(activity.onGenericMotionEvent(move(5,InputDevice.SOURCE_JOYSTICK,rest)));
		// Device 5 has pressed a button, and its rest sample sends 12 calls, two per axis.
		assertEquals(12,calls.size());
		assertFalse(activity.onGenericMotionEvent(move(5,InputDevice.SOURCE_TOUCHSCREEN,new float[]{0.5F,0F,0F,0F,0F,0F})));
		// A touchscreen source and an unregistered device are both expected to be refused without
		// any call.
		assertFalse(activity.onGenericMotionEvent(move(42,InputDevice.SOURCE_JOYSTICK,new float[]{0.5F,0F,0F,0F,0F,0F})));
		assertEquals(12,calls.size());
	}

	@Test
	public void assetLookupReportsWhereTheAssetLiesInThePackage() throws Exception
	{
		VDActivity activity=launch();
		calls.clear();

		VDActivity.GetFileDescription("test.dat");
		VDActivity.GetFileDescription("missing.dat");

		// Stripping everything but digits and commas turns "[length, offset]" into two numbers:
		// index 0 is the length and index 1 the offset.
		String[] numbers=calls.get(0).replaceAll("[^0-9,]","").split(",");
		byte[] inPackage=new byte[Integer.parseInt(numbers[0])];
		try(RandomAccessFile apk=new RandomAccessFile(activity.getPackageResourcePath(),"r");
				InputStream asset=activity.getAssets().open("test.dat"))
		{
			apk.seek(Long.parseLong(numbers[1]));
			apk.readFully(inPackage);
			// The bytes at that offset in the package file must equal the asset's own contents.
			assertEquals(new String(asset.readAllBytes()),new String(inPackage));
		}
		// An asset that cannot be found is expected to report length 0 at offset 0.
		assertEquals("nativeSetFileDescription[0, 0]",calls.get(1));
	}

	@Test
	public void webLinkOpensTheUri()
	{
		VDActivity activity=launch();

		VDActivity.SetWebBrowser("http://localhost/help");

		// The link is expected to start a view intent that carries the given URI.
		Intent intent=shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW,intent.getAction());
		assertEquals(Uri.parse("http://localhost/help"),intent.getData());
	}

	@Test
	public void storeRestoresOnlyTheGivenItemAndHandsFeedbackOn()
	{
		// No activity is launched here: the store calls are static.
		VDActivity.SetStoreItem("full_game");

		VDActivity.RestoreItemStore("other");
		VDActivity.RestoreItemStore("full_game");
		VDActivity.StoreFeedBack(3);

		// Only the restore of the set item reaches the native side, and feedback 3 arrives as a
		// long.
		assertEquals(Arrays.asList("nativeRestoreItemStore[]","nativeIAPFeedback[3]"),calls);
	}

	@Test
	public void adsVisibilityChangesOnlyWithALiveActivity() throws Exception
	{
		Field live=VDActivity.class.getDeclaredField("mActivity");
		live.setAccessible(true);
		// Clearing the static activity field makes SetAdsVisibility run as if no activity were
		// alive.
		live.set(null,null);

		VDActivity.SetAdsVisibility(0);
		// AreAdsVisible keeps the 1 set by resetStaticState.
		assertEquals(1,VDActivity.AreAdsVisible);

		launch();
		VDActivity.SetAdsVisibility(0);
		assertEquals(0,VDActivity.AreAdsVisible);
	}
}
