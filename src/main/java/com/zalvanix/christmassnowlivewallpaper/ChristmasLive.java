/*
 * A live wallpaper service that animates by showing one of three six-image sequences in a loop,
 * each image stretched to fill the screen. The service's onCreate fills the three frame lists
 * once. The engine's drawFrame then reads the "WALLPAPER" and "speed" preferences, points the
 * shared frames list at the chosen sequence, draws the next image and reposts itself on the
 * handler. This keeps frames coming until the wallpaper is hidden or its surface or engine is
 * destroyed, each of which removes the pending callback. The frame index lives on the service and
 * advances once per drawn frame.
 */
package com.zalvanix.christmassnowlivewallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

public class ChristmasLive extends WallpaperService {

	
	private SharedPreferences pref;
	private String speed,type;
	public static int whday;
	/**
	 * frames is the only list drawPattern reads; drawFrame repoints it at one of the three filled
	 * lists.
	 */
	private List<Integer> type1Frames,selday,countbg,cross,belcam,san,type3Frames,ballcam,sanblink,bellsan,countval,frames,dancesan,happych,happynew,balltest,type2Frames;
	/**
	 * index is the position in frames of the image drawn last; the other three are not read here.
	 */
	private int index = 0,index2=0,index3=0,index4 = 0;
	private MediaPlayer mp;
	private boolean more_apps;
	@Override
	public void onCreate() {
		super.onCreate();
		 pref = PreferenceManager.getDefaultSharedPreferences(this);
		 type1Frames = new ArrayList<Integer>();
		 frames = new ArrayList<Integer>();
		 type3Frames = new ArrayList<Integer>();
		 type2Frames = new ArrayList<Integer>();


		
		
		// These six images are shown when WALLPAPER is TYPE1.
		type1Frames.add(R.drawable.type11);
		type1Frames.add(R.drawable.type12);
		type1Frames.add(R.drawable.type13);
		type1Frames.add(R.drawable.type14);
		type1Frames.add(R.drawable.type15);
		type1Frames.add(R.drawable.type16);




		// Chosen when WALLPAPER is TYPE3.
		type3Frames.add(R.drawable.type21);
		type3Frames.add(R.drawable.type22);
		type3Frames.add(R.drawable.type23);
		type3Frames.add(R.drawable.type24);
		type3Frames.add(R.drawable.type25);
		type3Frames.add(R.drawable.type26);

		// Chosen when WALLPAPER is TYPE2.
		type2Frames.add(R.drawable.type31);
		type2Frames.add(R.drawable.type32);
		type2Frames.add(R.drawable.type33);
		type2Frames.add(R.drawable.type34);
		type2Frames.add(R.drawable.type35);
		type2Frames.add(R.drawable.type36);


	}
	
	 @Override
	    public Engine onCreateEngine() {
	    	LiveWallpaperEngine engine = null;
			try {
				engine = new LiveWallpaperEngine();
			} catch (Exception e) {
				 engine = new LiveWallpaperEngine();
			}
	    	return engine;
	    }
	 
	 @Override
	public void onDestroy() {
		super.onDestroy();
	}
	    class LiveWallpaperEngine extends Engine {
	    	/**
	    	 * A Handler built with no arguments posts to the looper of the thread that creates the
	    	 * engine, so every frame is drawn on that thread.
	    	 */
	    	private  final Handler mHandler = new Handler();
	    	private final SurfaceHolder holder = getSurfaceHolder();
	    	private Bitmap bg,bg1,bitmap,bitmap1,cross1,snow1,countdown1,selday1;
	    	private int screen_width,screen_height;
			/**
			 * Each run draws with no offset, and drawFrame schedules the next run, which forms the
			 * animation loop.
			 */
			private final Runnable mDrawPattern = new Runnable() {
	    	      public void run() {
	    	        drawFrame(0);
	    	      }
	    	   };
	    	@Override
	    	public void onCreate(SurfaceHolder surfaceHolder) {
	    		try {
	    			super.onCreate(surfaceHolder);
	    			setTouchEventsEnabled(true);
	    		} catch (Exception e) {
	    			
	    		}
	    	}
	    	@Override
	    	public void onDestroy() {
	    		try {
	    			super.onDestroy();
	    			// Dropping the pending run ends the loop so nothing is drawn for a destroyed
	    			// engine.
	    			mHandler.removeCallbacks(mDrawPattern);
	    		} catch (Exception e) {
	    			
	    		}
	    	}
	    	@Override
	    	public Bundle onCommand(String action, int x, int y, int z,
	    			Bundle extras, boolean resultRequested) {
	    		return super.onCommand(action, x, y, z, extras, resultRequested);
	    	}
	    	@Override
	    	public void onOffsetsChanged(float xOffset, float yOffset,
	    			float xOffsetStep, float yOffsetStep, int xPixelOffset,
	    			int yPixelOffset) {
	    		try {
	    			// Scrolling between home screens draws a frame at once and restarts the frame
	    			// delay.
	    			drawFrame(xPixelOffset);	
	    		} catch (Exception e) {
	    			
	    		}
	    	}
	    	@Override
	    	public void onSurfaceChanged(SurfaceHolder holder, int format,
	    			int width, int height) {
	    		try {
	    			super.onSurfaceChanged(holder, format, width, height);
	    			drawFrame(0);
	    		} catch (Exception e) {
	    			
				}
	    	}
	    	@Override
	    	public void onSurfaceCreated(SurfaceHolder holder) {
	    		try {
	    			super.onSurfaceCreated(holder);
	    			drawFrame(0);	
	    		} catch (Exception e) {
	    			
				}
	    	}
	    	@Override
	    	public void onSurfaceDestroyed(SurfaceHolder holder) {
	    		try {
	    			super.onSurfaceDestroyed(holder);
	    			mHandler.removeCallbacks(mDrawPattern);
	    		} catch (Exception e) {
	    			
				}
	    	}
	    	@Override
	    	public void onTouchEvent(MotionEvent event) {}
	    	@Override
	    	public void onVisibilityChanged(boolean visible) {
	    		try {
	    			if (visible) {
	    				drawFrame(0);	
	    			} else {
	    				// Once hidden, no further frame is scheduled; the loop restarts only when
	    				// a later visible call reaches drawFrame.
	    				mHandler.removeCallbacks(mDrawPattern);
	    			}
	    		} catch (Exception e) {
	    			
				}
	    	}
	    	
	    	void drawFrame(int xPixelOffset){
	    		Canvas cvs = null;
	    		// Preferences are read on every frame, so a change made in the settings screen
	    		// takes effect on the next frame. The defaults are SLOW and TYPE1.
	    		speed = pref.getString("speed", "SLOW");
	    		type = pref.getString("WALLPAPER", "TYPE1");
	    		
	    		 // An unrecognised WALLPAPER value leaves frames as it was, which is the empty
	    		 // list at service start.
	    		 if( type.equals("TYPE1")){
	    			 frames = type1Frames;
		    			
		    		}
	    		 else if (type.equals("TYPE2")){
	    			 frames = type2Frames;
	    		 }
	    		 else if ( type.equals("TYPE3")){
	    			 frames = type3Frames;
	    		 }
		    		
		    	 more_apps = pref.getBoolean("moreAppsPref",true);
		    	
		    	
		    	
	    		try {
	    			// lockCanvas may return null when the surface is not ready; then nothing is
	    			// drawn, but the finally block still schedules the next try.
	    			cvs = holder.lockCanvas();
	    			if (cvs != null) {
	    				drawPattern(cvs, xPixelOffset);
	    				
	    			}
	    		} finally {
	    			if (cvs != null) {
	    				holder.unlockCanvasAndPost(cvs);
	    			}
	    			// Removing before posting keeps at most one run pending, because drawFrame is
	    			// also called from surface, offset and visibility callbacks, each of which
	    			// would otherwise start a second loop.
	    			mHandler.removeCallbacks(mDrawPattern);
	    			// The delay is 50 ms for MEDIUM, 150 ms for SLOW, and 5 ms for any other
	    			// value. For example, SLOW gives at most about 6–7 frames a second, before
	    			// drawing time.
	    			if ( speed.equals("MEDIUM") ){
	    				mHandler.postDelayed(mDrawPattern, 50);
	    			}
	    			else if (  speed.equals("SLOW")){
	    				mHandler.postDelayed(mDrawPattern, 150);
	    			}
	    			else {
	    				mHandler.postDelayed(mDrawPattern, 5);
	    			}
	    		}
	    	}
	    	
	    	void drawPattern(Canvas c, int xPixelOffset) {
	    	    
	    		try {
	    		c.save();
	    		c.drawColor(Color.BLACK);
	    		
	    			// With six frames, index runs 1,2,3,4,5,0 and repeats, so the first frame
	    			// after start is index 1. Switching sequence keeps the index, which stays
	    			// valid because all three lists hold six items. On an empty list, index
	    			// becomes 0 and frames.get throws, which the catch logs, leaving only the
	    			// black fill.
	    			if( index < frames.size()-1){
	    				index++;
		    			
		    		}
		    		else{
		    			index = 0;
		    		}
	    			screen_width = c.getWidth();
	    			screen_height = c.getHeight();
	    			bitmap = BitmapFactory.decodeResource(getResources(), frames.get(index));
	    			// The image is scaled to the exact canvas size, so its aspect ratio follows
	    			// the screen.
	    			bitmap = Bitmap.createScaledBitmap(bitmap, screen_width, screen_height,	true );
	    			c.drawBitmap(bitmap,0, 0, null );
	    			// A new scaled bitmap is made for every frame, so its pixel memory is released
	    			// right after drawing.
	    			bitmap.recycle();
	    			c.restore();
	    		} catch (Exception e) {
	    			Log.e("Exception in drawPattern()",e.getMessage());
	    		}
	    		
	    	}
	    }
}
