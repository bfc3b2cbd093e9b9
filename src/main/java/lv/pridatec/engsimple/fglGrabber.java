/*
 * Screen-capture entity: once attached to a scene, its draw hook drives an AndEngine
 * ScreenGrabber, and capture asks for a screen rectangle that is grabbed during drawing. A
 * successful grab is saved to the device's image store under a timestamped title and offered
 * through a PlusShare intent. Success and failure both detach the entity from the scene given to
 * setScene, so setScene must be called before a callback fires.
 */
package lv.pridatec.engsimple;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.google.android.gms.plus.PlusShare;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.ScreenGrabber;
import org.andengine.opengl.util.GLState;

public class fglGrabber extends Entity implements ScreenGrabber.IScreenGrabberCallback {
	
	
	private Scene mScene = null;
	ScreenGrabber mScreenGrabber = new ScreenGrabber();
	Activity mParentActivity=null;
	public fglGrabber(Activity pParentActivity){
		mParentActivity=pParentActivity;
	}

	public void setScene(Scene pScene){
		mScene=pScene;
	}
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		
	}
	
	
	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera)
	{
		// The grab requested by capture is carried out in this forwarded draw pass, so the entity
		// has to stay attached until a callback arrives.
		mScreenGrabber.onManagedDraw(pGLState, pCamera);
	}
	
	/**
	 * Left empty, so Entity's own reset is not run.
	 */
	@Override
	public void reset()
	{
		
	}

	public void capture(int pCaptureX, int pCaptureY, int pCaptureWidth, int pCaptureHeight){
		Log.w("GRABBER", "Capture called");
		mScreenGrabber.grab(pCaptureX, pCaptureY, pCaptureWidth, pCaptureHeight, this);
	}
	
	@Override
	public void onScreenGrabFailed(Exception pException) {
		Log.w("GRABBER", "FAIL" + pException.getMessage());
		mScene.detachChild(this);
	}
	
	/**
	 * mkdir creates only the last folder, under the public Pictures directory.
	 */
	public void ensureDirExists(){
		File theDir = new File(Environment.getExternalStoragePublicDirectory(
	            Environment.DIRECTORY_PICTURES)+"//"+Utils.DIR_NAME);
		if (!theDir.exists()){
			theDir.mkdir();
		}
	}

	@Override
	public void onScreenGrabbed(Bitmap pScreenGrabed) {
		Log.w("GRABBER", "SUCCESS");

		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
			// insertImage returns the new image's content URI as text, which becomes the stream
			// attached to the share intent.
			Uri sshotUri = Uri.parse(MediaStore.Images.Media.insertImage(mParentActivity.getContentResolver(), 
					pScreenGrabed, Utils.SCREENSHOT_PREFIX+"_"+df.format(new Date()), "Killer checkers (Chapaev) screenshot"));
			
			Log.w("GOOG+", "Error code is:0");
			
			PlusShare.Builder bldr = new PlusShare.Builder(mParentActivity);
		    bldr.setText(Utils.UI_SCREENSHOT_MSG+Utils.UI_SCREENSHOT_URL);
		    bldr.setType("image/jpeg");
		    bldr.setStream(sshotUri);
		    Intent shareIntent = bldr.getIntent();

			// The share activity is launched before the entity detaches itself; an exception
			// anywhere in this block is caught below and also ends in a detach.
			mParentActivity.startActivity(shareIntent);
			
			//cleanup when done
			mScene.detachChild(this);
			
			
		} 
		catch (Exception e) 
		{	    	
			Log.e("GRABBER", e.getMessage());
			mScene.detachChild(this);
		}
	}


}
