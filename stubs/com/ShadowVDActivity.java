package com;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the native game library libovogame, which is a whole engine and is not rebuilt
 * here. Registered as a Robolectric shadow of VDActivity, so System.loadLibrary does nothing and
 * the natives that the Java side calls land here: each call is recorded with its arguments, in
 * order, and the queries answer from the fields below. As a billing stand-in too, it reports no
 * in-app purchases unless a test's own call sets iapAvailable.
 */
@Implements(VDActivity.class)
public class ShadowVDActivity extends ShadowActivity
{
	public static final List<String> calls=new ArrayList<>();
	public static boolean landscape=true;
	public static boolean iapAvailable=false;
	public static int storeId=0;
	public static int adsInfo=0;

	public static void reset()
	{
		calls.clear();
		landscape=true;
		iapAvailable=false;
		storeId=0;
		adsInfo=0;
	}

	private static void record(String name,Object... args)
	{
		calls.add(name+Arrays.asList(args));
	}

	@Implementation
	protected void nativeInit(String basefile,String basedir,String recfilename,float width,float height,int is_demo)
	{
		record("nativeInit",basefile,basedir,recfilename,width,height,is_demo);
	}

	@Implementation
	protected static boolean nativeIsLandscape()
	{
		record("nativeIsLandscape");
		return landscape;
	}

	@Implementation
	protected static boolean nativeIsIAPAvailable()
	{
		record("nativeIsIAPAvailable");
		return iapAvailable;
	}

	@Implementation
	protected static int nativeGetStoreId()
	{
		record("nativeGetStoreId");
		return storeId;
	}

	@Implementation
	protected static int nativeGetAdsInfo()
	{
		record("nativeGetAdsInfo");
		return adsInfo;
	}

	@Implementation
	protected static void nativeAddEventJoypad(int index_controller,int index_button,float xPercentage)
	{
		record("nativeAddEventJoypad",index_controller,index_button,xPercentage);
	}

	@Implementation
	protected static void nativeSetFileDescription(long length,long offset)
	{
		record("nativeSetFileDescription",length,offset);
	}

	@Implementation
	protected static void nativeIAPFeedback(long feedback)
	{
		record("nativeIAPFeedback",feedback);
	}

	@Implementation
	protected static void nativeRestoreItemStore()
	{
		record("nativeRestoreItemStore");
	}
}
