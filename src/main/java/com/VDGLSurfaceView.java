package com;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The surface the native game draws on. It is its own renderer: when the surface first gets its
 * size, the native side is told where the package file and the files folder are, and how large
 * the surface is.
 */
public class VDGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer
{
	private final VDActivity mActivity;
	private boolean mIsInitDone=false;

	public VDGLSurfaceView(VDActivity activity)
	{
		super(activity);
		mActivity=activity;
		setRenderer(this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl,EGLConfig config)
	{
	}

	@Override
	public void onSurfaceChanged(GL10 gl,int width,int height)
	{
		// GetFileDescription's offsets point into the package file, so that is the file handed on.
		if(!mIsInitDone)
		{
			mIsInitDone=true;
			mActivity.nativeInit(mActivity.getPackageResourcePath(),mActivity.getFilesDir().getAbsolutePath(),"",width,height,0);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
	}
}
