/*
 * Runs one level of a tap-to-launch dot game as an AndEngine scene. The constructor reads the
 * stored level and picks a dot image by screen density. setupGame and playLevel then fill per-dot
 * path fields, which finalSetup turns into numbered sprites with black guide lines. Each tap
 * launches the next dot, and nextAnimMov chains MoveModifiers leg by leg until gOver is set. An
 * update handler tests every frame for touching dots: the first contact calls prefail, and once
 * every dot is launched with no contact it schedules prepass. Both outcomes tint the background,
 * wait, then tear the scene down and switch scenes; success also raises the stored level by one.
 */
package com.nm.generaladaptiveapps;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

/**
 * The scene is its own touch listener. After the constructor, startedGame, throughI and gOver only
 * move forward: each is set or raised and never reset. An instance therefore plays a single round
 * and then hands off to another scene.
 */
public class Game extends Scene implements IOnSceneTouchListener
{
	BaseActivity activity;
	/**
	 * Set true in the constructor just before setupGame. The update handler does nothing while it
	 * is false.
	 */
	boolean startUpdating;
	boolean canTap;
	boolean gamePassed;
	boolean gameFailed;
	float angle;
	
	/**
	 * Number of dots the current level builds. finalSetup loops up to it, and the pass delay in
	 * the update handler is 0.75 seconds per dot.
	 */
	private int totalDots;
	/**
	 * Index of the next dot to launch, and so also the count of dots launched so far. Only
	 * onSceneTouchEvent advances it, and prefail reads it to size the fail delay.
	 */
	private int throughI;
	
	/**
	 * Set only as the last step of finalSetup, so collision and completion checks wait until the
	 * dots exist. It stays false on the past-the-end path in setupGame, where no dots are built.
	 */
	private boolean startedGame;
	/**
	 * Set by prefail or prepass, whichever runs first. Once true, the update loop, the move chain
	 * in nextAnimMov and the pending pass timer all stop acting.
	 */
	private boolean gOver;
	/**
	 * Latches the first frame on which every dot is in, so the pass timer is registered once
	 * rather than on every later frame.
	 */
	private boolean aboutToCheck;
	
    /**
     * Camera size copied from the activity. Level points are fractions of these, and height is
     * used to flip level y values, which count upward from the bottom, into scene y.
     */
    float width; 
    float height;
    float perceY;
    
    /**
     * Scale applied to every dot sprite. finalSetup recomputes it so that the scaled circle is a
     * fixed fraction of the camera width.
     */
    private float dotScale;
    
    /**
     * Path data for dot 1, with the same layout for each numbered group. MoveT is seconds per leg,
     * A is the start point (sP), and B, C, D and E become eP, dP, fP and gP. Joints selects the
     * cycle nextAnimMov follows; it is left at 0 for two-point levels, which gives a
     * back-and-forth path.
     */
    float eP1MoveT;
    PointF eP1A;
	PointF eP1B;
	int eP1Joints;
	PointF eP1C;
	PointF eP1D;
	PointF eP1E;
	float eP2MoveT;
	PointF eP2A;
	PointF eP2B;
	int eP2Joints;
	PointF eP2C;
	PointF eP2D;
	PointF eP2E;
	float eP3MoveT;
	PointF eP3A;
	PointF eP3B;
	int eP3Joints;
	PointF eP3C;
	PointF eP3D;
	PointF eP3E;
	float eP4MoveT;
	PointF eP4A;
	PointF eP4B;
	int eP4Joints;
	PointF eP4C;
	PointF eP4D;
	PointF eP4E;
	float eP5MoveT;
	PointF eP5A;
	PointF eP5B;
	int eP5Joints;
	PointF eP5C;
	PointF eP5D;
	PointF eP5E;
	float eP6MoveT;
	PointF eP6A;
	PointF eP6B;
	int eP6Joints;
	PointF eP6C;
	PointF eP6D;
	PointF eP6E;
	float eP7MoveT;
	PointF eP7A;
	PointF eP7B;
	int eP7Joints;
	PointF eP7C;
	PointF eP7D;
	PointF eP7E;
	float eP8MoveT;
	PointF eP8A;
	PointF eP8B;
	int eP8Joints;
	PointF eP8C;
	PointF eP8D;
	PointF eP8E;
	float eP9MoveT;
	PointF eP9A;
	PointF eP9B;
	int eP9Joints;
	PointF eP9C;
	PointF eP9D;
	PointF eP9E;
	float eP10MoveT;
	PointF eP10A;
	PointF eP10B;
	int eP10Joints;
	PointF eP10C;
	PointF eP10D;
	PointF eP10E;
    
	private Date sinceTap;
	private String imageExt;		
	private BuildableBitmapTextureAtlas spriteTexture;
	private ITextureRegion spriteImageTReg;
	
	float speedCap;
	float slowIncreaseSpeed;
	float speedCapLow;

    private Point size;
    private Display display;
	
    /**
     * Dots in launch order: tap number k launches element k-1. finalSetup fills it, and
     * cleanUpStuff clears it and may set it to null.
     */
    private ArrayList<CustomSpriteFM> arrayOfDots = new ArrayList<CustomSpriteFM>();
    private ArrayList<CustomSpriteFM> allArray = new ArrayList<CustomSpriteFM>();
    private ArrayList<Line> lineArray = new ArrayList<Line>();
    
    boolean addItIn;

	/**
	 * Order matters here. State is reset, the touch listener is set, an analytics hit is posted,
	 * the image suffix is chosen, setupGame builds the level, and only then is the per-frame
	 * handler registered.
	 */
	public Game() 
	{
		//background color
		setBackground(new Background(0.97541f, 0.967213f, 0.913934f));
		
		
		startUpdating = false;
		canTap = false;
		gamePassed = false;
		gameFailed = false;
		angle = 0;
		throughI = 0;
		totalDots = 0;
		
		startedGame = false;
		gOver = false;
		aboutToCheck = false;
		addItIn = false;
 
		// Single activity instance, used for preferences, display metrics, assets, textures, fonts
		// and posting work to the UI and update threads.
		activity = BaseActivity.getSharedInstance();
		
		//game scene events
		setOnSceneTouchListener(this);
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
    	// Raw stored value, read before setupGame turns a missing value into 1. On a first run
    	// this hit therefore reports level 0. It is final so the Runnable below can capture it.
    	final int currL = sharedPref.getInt("currentLevel", 0);
        
        // The analytics hit is posted to the UI thread, so it runs after the constructor has
        // returned rather than inside it.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                final GoogleAnalytics mgr = GoogleAnalytics.getInstance(activity.getApplicationContext());
                if (mgr != null)
                {
                    final Tracker t = mgr.newTracker("UA-00000000-0");
                    // One app-view hit per scene build, named after the level; for example, level
                    // 3 reports the screen name nmGameDroidL3.
                    t.setScreenName("nmGameDroidL" + currL);
                    if (t != null)
                    {
                        // Any exception from send is caught and dropped inside the posted
                        // Runnable, so analytics never affects the game.
                        try
                        {
                            t.send(new HitBuilders.AppViewBuilder().build());
                        }
                        catch (final Exception e)
                        {
                        }
                    }
                }
            }
        });
		
		display = activity.getWindowManager().getDefaultDisplay();
	    size = new Point();
	    display.getSize(size);
	    
	    DisplayMetrics metrics = new DisplayMetrics();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    // densityDpi alone decides the final image suffix below.
	    int density = metrics.densityDpi;

		width = activity.CAMERA_WIDTH;
		height = activity.CAMERA_HEIGHT;
		
		// Starts at 0.3 and drops to 0.2 on cameras 320 units tall or less.
		perceY = 0.3f;
		if(height <= 320f)
			perceY = 0.2f;
		else if(height >= 1184f)
			perceY = 0.3f;
		
		dotScale = 0.25f;
		
		if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
			imageExt = "_small.png";
		else if((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			imageExt = "_normal.png";
		else if((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			imageExt = "_large.png";
		else if((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			imageExt = "_extralarge.png";
		else
			imageExt = "_normal.png";
		// Chooses the circle asset suffix from the density bucket. Low, medium, high and xhigh map
		// to small, normal, large and extralarge. Any density above xhigh, for example 480, uses
		// _extraextralarge.png. An unlisted density at or below xhigh, such as 213, falls through
		// to _normal.png.
		if(density == DisplayMetrics.DENSITY_LOW)
			imageExt = "_small.png";
		else if(density == DisplayMetrics.DENSITY_MEDIUM)
			imageExt = "_normal.png";
		else if(density == DisplayMetrics.DENSITY_HIGH)
			imageExt = "_large.png";
		else if(density == DisplayMetrics.DENSITY_XHIGH)
			imageExt = "_extralarge.png";
		else if(density > DisplayMetrics.DENSITY_XHIGH)
			imageExt = "_extraextralarge.png";
		else
			imageExt = "_normal.png";

		// startUpdating goes true before setupGame so the handler is live as soon as finalSetup
		// sets startedGame. setupGame runs synchronously and builds the dots and lines before the
		// update handler exists.
		startUpdating = true;
		setupGame();
		
		//UPDATE THREAD EVENTS
		registerUpdateHandler(new IUpdateHandler() 
		{
			@Override
			public void reset() 
			{
			}

			@Override
			public void onUpdate(float pSecondsElapsed) 
			{
				if(startUpdating && !gOver)
				{
					if(startedGame)
					{
						// Runs before the completion check. A collision in this frame sets gOver,
						// and the pass timer scheduled later then skips prepass when it fires.
						checkForCollisions();
						
						// A dot becomes in when its tap launches it. With an empty dot list the
						// loop never clears areAllIn, so a level that builds no dots counts as
						// complete at once.
						boolean areAllIn = true;
						for(CustomSpriteFM s : arrayOfDots)
						{
							if(!s.isIn)
								areAllIn = false;
						}
						
						if(areAllIn && !aboutToCheck)
						{
							aboutToCheck = true;
							
							SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
					    	int currL = sharedPref.getInt("currentLevel", 0);
					    	
					    	// The default delay scales with dot count: 4 dots wait 0.75 × 4 = 3.0
					    	// seconds before passing. Levels 17, 18 and 19 use fixed waits of 5,
					    	// 3.5 and 3 seconds. With 0 dots the delay is 0, so prepass follows on
					    	// the next update.
					    	float del = 0.75f * totalDots;
					    	if(currL == 17)
					    		del = 5f;
					    	else if(currL == 18)
					    		del = 3.5f;
					    	else if(currL == 19)
					    		del = 3f;
					    	
							// A one-shot timer, since autoReset is false, registered on this
							// scene. It gives the last launched dots time to move and possibly
							// collide before the level counts as passed.
							final TimerHandler spriteTimerHandler = new TimerHandler(del, false, new ITimerCallback()
					    	{ 
					    		public void onTimePassed(final TimerHandler pTimerHandler)  
					    		{
					    			// A collision during the wait has already set gOver, so the
					    			// pass is dropped and the fail path goes ahead alone.
					    			if(!gOver)
					    				prepass();
					    		}
					    	});
					    	registerUpdateHandler(spriteTimerHandler);						
						}

					}
				}
			}
		});		
	}
	
	/**
	 * Tests every ordered pair of launched and unlaunched dots, so each pair is tested twice; 6
	 * dots give 30 distance checks per frame. It scans a snapshot copy, so a clear() on
	 * arrayOfDots during the scan does not change what is visited. A null list, as left by
	 * cleanUpStuff, skips the test.
	 */
	protected void checkForCollisions() 
	{
		if(arrayOfDots != null)
		{	
			final ArrayList<CustomSpriteFM> arrayOfDotsCOPY = new ArrayList<CustomSpriteFM>(arrayOfDots);
			for(CustomSpriteFM s : arrayOfDotsCOPY)
			{
				for(CustomSpriteFM t : arrayOfDotsCOPY)
				{
					if(s != t && !gOver)
					{
						// getX/getY give the top-left corner, not the centre. All dots share one
						// texture and one scale with a 0,0 scale centre, so corner-to-corner
						// distance equals centre-to-centre distance. Touching circles, where
						// distance equals the sum of the radii, count as a collision. The first
						// collision sets gOver, so prefail runs once.
						float distance = (float) Math.sqrt(Math.pow(s.getX()-t.getX(),2) + Math.pow(s.getY()-t.getY(),2));
						if(distance <= s.getWidth()*s.getScaleX()/2.0 + t.getWidth()*t.getScaleX()/2.0)
							prefail();
					}
				}
			}				
		}
	}

	/**
	 * Success path. Setting gOver first stops the move chains and blocks any later fail, then the
	 * background tint is shown for one second before successGame runs.
	 */
	protected void prepass() 
	{
		gOver = true;
		setBackground(new Background(0f, 1.045082f, 0.196721f));
		
		//wait 1 second
		final TimerHandler spriteTimerHandler = new TimerHandler(1f, false, new ITimerCallback()
    	{ 
    		public void onTimePassed(final TimerHandler pTimerHandler)  
    		{
    			successGame();
    		}
    	});
    	// The one-second timer is registered on this scene, so it advances only while the scene's
    	// update handlers run.
    	registerUpdateHandler(spriteTimerHandler);
    	
	}

	/**
	 * Fail path. gOver stops further collision checks and move chaining. Clearing every dot's
	 * entity modifiers freezes all dots where they touched. The wait before failedGame is longer
	 * when fewer dots remain unlaunched.
	 */
	protected void prefail()
	{
		gOver = true;
		setBackground(new Background(1.045082f, 0f, 0.299180f));
		
		// Iterates a copy of the list, as checkForCollisions does, so the loop does not depend on
		// arrayOfDots staying unchanged while modifiers are cleared.
		final ArrayList<CustomSpriteFM> arrayOfDotsCOPY = new ArrayList<CustomSpriteFM>(arrayOfDots);
        for(CustomSpriteFM s : arrayOfDotsCOPY)
        {
        	s.clearEntityModifiers();
        }
        
        float del = 0.35f;
        
        // rem is the count of dots not yet launched. For example, 4 dots with 1 tapped gives rem 3
        // and a 1.0 second wait, while a collision after every dot is out gives rem 0 and 2.25
        // seconds. Seven or more remaining use 0.35 seconds.
        int rem = arrayOfDots.size() - throughI;
        if(rem == 0)
        {
        	del = 2.25f;
        }
        else if(rem == 1)
        {
        	del = 2.0f;
        }
        else if(rem == 2)
        {
        	del = 1.25f;
        }
        else if(rem == 3)
        {
        	del = 1.0f;
        }
        else if(rem == 4)
        {
        	del = 0.75f;
        }
        else if(rem == 5)
        {
        	del = 0.55f;
        }
        else if(rem == 6)
        {
        	del = 0.45f;
        }
        else
        {
        	del = 0.35f;
        }
        
		// One-shot timer that moves to the fail scene once the frozen frame has been shown.
		final TimerHandler spriteTimerHandler = new TimerHandler(del, false, new ITimerCallback()
    	{ 
    		public void onTimePassed(final TimerHandler pTimerHandler)  
    		{
    			failedGame();
    		}
    	});
    	registerUpdateHandler(spriteTimerHandler);
		
	}
	
	/**
	 * Only action-down events count, and each one launches exactly one dot, in list order. Taps
	 * after every dot is out do nothing. After gOver a tap still advances throughI and marks the
	 * dot in, but starts no movement.
	 */
	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) 
	{
		if (pSceneTouchEvent.isActionDown()) 
		{	
			if(arrayOfDots != null && throughI < arrayOfDots.size())
			{
				final CustomSpriteFM s = arrayOfDots.get(throughI);
				throughI++;
				
				// Marks the dot as launched, which both the completion check in the update loop
				// and prefail's remaining count depend on.
				s.isIn = true;
				
				// Resets the dot's leg counter, so its first move always heads from sP to eP.
				s.currentJ = 1;
				
				if(!gOver)
					nextAnimMov(s);
			}
		}
		// Returns false, so the event is not reported as handled to the caller.
		return false;
	}
	
	/**
	 * Picks the dot's next waypoint from joints and currentJ, advances currentJ, and starts a
	 * MoveModifier to that point. The modifier's finish callback calls this method again, giving
	 * an endless chain that stops only when gOver is set or prefail clears the modifiers. If
	 * currentJ holds a value the chosen branch does not list, newX and newY stay 0.
	 */
	protected void nextAnimMov(final CustomSpriteFM s) 
	{
		MoveModifier mod1;

		float newX = 0;
		float newY = 0;
		
		if(s.joints <= 2)
		{
			// Two-point path, which covers joints 0, 1 and 2: it alternates sP→eP→sP.
			if(s.currentJ == 1)
			{
				newX = s.eP.x + s.getWidthScaled()/2;
				newY = s.eP.y + s.getWidthScaled()/2;
				s.currentJ = 2;
			}
			else if(s.currentJ == 2)
			{
				newX = s.sP.x + s.getWidthScaled()/2;
				newY = s.sP.y + s.getWidthScaled()/2;
				s.currentJ = 1;
			}
		}
		else if(s.joints == 3)
		{
			// Three-point path, traced back and forth: eP, dP, eP, sP, then repeat. The four
			// currentJ states cover one full round trip.
			if(s.currentJ == 1)
			{
				newX = s.eP.x + s.getWidthScaled()/2;
				newY = s.eP.y + s.getWidthScaled()/2;
				s.currentJ = 2;
			}
			else if(s.currentJ == 2)
			{
				newX = s.dP.x + s.getWidthScaled()/2;
				newY = s.dP.y + s.getWidthScaled()/2;
				s.currentJ = 3;
			}
			else if(s.currentJ == 3)
			{
				newX = s.eP.x + s.getWidthScaled()/2;
				newY = s.eP.y + s.getWidthScaled()/2;
				s.currentJ = 4;
			}
			else if(s.currentJ == 4)
			{
				newX = s.sP.x + s.getWidthScaled()/2;
				newY = s.sP.y + s.getWidthScaled()/2;
				s.currentJ = 1;
			}
		}
		else if(s.joints == 4)
		{
			// Four-point path, there and back: eP, dP, fP, dP, eP, sP, using six states.
			if(s.currentJ == 1)
			{
				newX = s.eP.x + s.getWidthScaled()/2;
				newY = s.eP.y + s.getWidthScaled()/2;
				s.currentJ = 2;
			}
			else if(s.currentJ == 2)
			{
				newX = s.dP.x + s.getWidthScaled()/2;
				newY = s.dP.y + s.getWidthScaled()/2;
				s.currentJ = 3;
			}
			else if(s.currentJ == 3)
			{
				newX = s.fP.x + s.getWidthScaled()/2;
				newY = s.fP.y + s.getWidthScaled()/2;
				s.currentJ = 4;
			}
			else if(s.currentJ == 4)
			{
				newX = s.dP.x + s.getWidthScaled()/2;
				newY = s.dP.y + s.getWidthScaled()/2;
				s.currentJ = 5;
			}
			else if(s.currentJ == 5)
			{
				newX = s.eP.x + s.getWidthScaled()/2;
				newY = s.eP.y + s.getWidthScaled()/2;
				s.currentJ = 6;
			}
			else if(s.currentJ == 6)
			{
				newX = s.sP.x + s.getWidthScaled()/2;
				newY = s.sP.y + s.getWidthScaled()/2;
				s.currentJ = 1;
			}
		}
		else if(s.joints == 5)
		{
			// Five-point path, there and back: eP, dP, fP, gP, fP, dP, eP, sP, using eight states.
			if(s.currentJ == 1)
			{
				newX = s.eP.x + s.getWidthScaled()/2;
				newY = s.eP.y + s.getWidthScaled()/2;
				s.currentJ = 2;
			}
			else if(s.currentJ == 2)
			{
				newX = s.dP.x + s.getWidthScaled()/2;
				newY = s.dP.y + s.getWidthScaled()/2;
				s.currentJ = 3;
			}
			else if(s.currentJ == 3)
			{
				newX = s.fP.x + s.getWidthScaled()/2;
				newY = s.fP.y + s.getWidthScaled()/2;
				s.currentJ = 4;
			}
			else if(s.currentJ == 4)
			{
				newX = s.gP.x + s.getWidthScaled()/2;
				newY = s.gP.y + s.getWidthScaled()/2;
				s.currentJ = 5;
			}
			else if(s.currentJ == 5)
			{
				newX = s.fP.x + s.getWidthScaled()/2;
				newY = s.fP.y + s.getWidthScaled()/2;
				s.currentJ = 6;
			}
			else if(s.currentJ == 6)
			{
				newX = s.dP.x + s.getWidthScaled()/2;
				newY = s.dP.y + s.getWidthScaled()/2;
				s.currentJ = 7;
			}
			else if(s.currentJ == 7)
			{
				newX = s.eP.x + s.getWidthScaled()/2;
				newY = s.eP.y + s.getWidthScaled()/2;
				s.currentJ = 8;
			}
			else if(s.currentJ == 8)
			{
				newX = s.sP.x + s.getWidthScaled()/2;
				newY = s.sP.y + s.getWidthScaled()/2;
				s.currentJ = 1;
			}
		}
		else
		{
			// Any joints value above 5 or below 0 falls back to the two-point back-and-forth.
			if(s.currentJ == 1)
			{
				newX = s.eP.x + s.getWidthScaled()/2;
				newY = s.eP.y + s.getWidthScaled()/2;
				s.currentJ = 2;
			}
			else if(s.currentJ == 2)
			{
				newX = s.sP.x + s.getWidthScaled()/2;
				newY = s.sP.y + s.getWidthScaled()/2;
				s.currentJ = 1;
			}
		}
		
		// newX and newY are waypoint centres, offset by half the scaled width. The modifier
		// subtracts that half again for x and flips y, so it targets the same top-left finalSetup
		// uses for placement. For example, with a 1280 camera height, a 32.4 dot and eP at (540,
		// 960), it moves to (540, 1280 − 960 − 16.2 = 303.8) over moveTime seconds.
		mod1 = new MoveModifier(s.moveTime, s.getX(), newX-s.getWidthScaled()/2, s.getY(), height-newY)
		{
			@Override
			protected void onModifierFinished(IEntity pItem) 
			{
				super.onModifierFinished(pItem);
				// Chaining stops once gOver is set, so after a pass or fail each dot finishes its
				// current leg and goes no further.
				if(!gOver)
					nextAnimMov(s);
			}
		};
		s.registerEntityModifier(mod1);
	}
	
	/**
	 * Either builds the stored level or, past the last playable level, shows a closing message and
	 * leaves the scene empty until it is replaced.
	 */
	protected void setupGame() 
	{				
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
    	int currL = sharedPref.getInt("currentLevel", 0);
    	// A missing or non-positive stored level is written back as 1 before it is used.
    	// playLevel repeats the same guard.
    	if(currL < 1)
    	{
    		SharedPreferences.Editor edit = sharedPref.edit();
    		edit.putInt("currentLevel", 1);
    		edit.commit();
    		currL = 1;
    	}
		
    	// Levels 1 to 20 have layouts. Past 20 no dots are built and startedGame stays false, so
    	// the update loop does nothing. The game shows a message and switches to the success scene
    	// after 3000 ms, posted from a java.util.Timer thread to the update thread.
    	if(currL <= activity.SHOW_FINAL_LEVEL)
    	{
			playLevel();
    	}
    	else
    	{
    		if(currL > activity.SHOW_FINAL_LEVEL)
			{
				activity.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						SVProgressHUD.showInViewWithoutIndicator(activity, "YOU'RE AWESOME! NEW LEVELS COMING! TRULY, THANKS FOR PLAYING NM!", 1.5f);
					}
				});
				new Timer().schedule(new TimerTask()
				{
					@Override
					public void run()  
					{
						activity.runOnUpdateThread(new Runnable()
						{
							@Override
							public void run()
							{
								try 
								{
									// Detaches and disposes whatever getCurrScene returns, then
									// calls setSuccessScene. Any exception from these calls is
									// dropped.
									BaseActivity.sm.getCurrScene().detachChildren();
								    BaseActivity.sm.getCurrScene().dispose();
									BaseActivity.sm.setSuccessScene();
								}
								catch (Exception e)
								{
								}
							}
						});
					}
				}, 3000);
			}
    	}
	}

	/**
	 * Fills totalDots and the numbered path fields for the stored level, then always calls
	 * finalSetup. Every point is a fraction of the camera, with y counted from the bottom. For
	 * example, on a 720×1280 camera level 1 dot 1 runs from (0.25w, 0.5h) = (180, 640) to (0.75w,
	 * 0.75h) = (540, 960). A level with no branch leaves totalDots at 0, so finalSetup builds
	 * nothing.
	 */
	protected void playLevel() 
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		int currentL = sharedPref.getInt("currentLevel", 0);
		if(currentL < 1)
		{
    		SharedPreferences.Editor edit = sharedPref.edit();
    		edit.putInt("currentLevel", 1);
    		edit.commit();
    		currentL = 1;
		}			

		// Levels 1 to 10 set only A and B, leaving Joints at 0, so every dot ping-pongs on a
		// straight segment.
		if(currentL == 1)
		{
			totalDots = 2;
			eP1MoveT = 0.85f; 
			eP1A = new PointF(width * 0.25f, height * 0.5f);
			eP1B = new PointF(width * 0.75f, height * 0.75f);
			
			eP2MoveT = 0.85f; 
			eP2A = new PointF(width * 0.75f, height * 0.5f);
			eP2B = new PointF(width * 0.25f, height * 0.85f);
		}
		else if(currentL == 2)
		{
			totalDots = 3;
			eP1MoveT = 0.85f; 
			eP1A = new PointF(width * 0.1f, height * 0.5f);
			eP1B = new PointF(width * 0.75f, height * 0.25f);
			
			eP2MoveT = 0.85f; 
			eP2A = new PointF(width * 0.5f, height * 0.45f);
			eP2B = new PointF(width * 0.4f, height * 0.3f);
			
			eP3MoveT = 0.85f; 
			eP3A = new PointF(width * 0.75f, height * 0.35f);
			eP3B = new PointF(width * 0.4f, height * 0.45f);
		}
		else if(currentL == 3)
		{
			totalDots = 3;
			eP1MoveT = 0.85f; 
			eP1A = new PointF(width * 0.1f, height * 0.35f);
			eP1B = new PointF(width * 0.75f, height * 0.4f);
			
			eP2MoveT = 0.85f; 
			eP2A = new PointF(width * 0.75f, height * 0.35f);
			eP2B = new PointF(width * 0.1f, height * 0.45f);
			
			eP3MoveT = 0.85f; 
			eP3A = new PointF(width * 0.25f, height * 0.25f);
			eP3B = new PointF(width * 0.4f, height * 0.5f);
		}
		else if(currentL == 4)
		{
			totalDots = 4;
			eP1MoveT = 0.85f; 
			eP1A = new PointF(width * 0.25f, height * 0.95f);
			eP1B = new PointF(width * 0.75f, height * 0.4f);
			
			eP2MoveT = 0.85f; 
			eP2A = new PointF(width * 0.35f, height * 0.95f);
			eP2B = new PointF(width * 0.4f, height * 0.45f);
			
			eP3MoveT = 0.85f; 
			eP3A = new PointF(width * 0.25f, height * 0.35f);
			eP3B = new PointF(width * 0.6f, height * 0.95f);
			
			eP4MoveT = 0.85f; 
			eP4A = new PointF(width * 0.35f, height * 0.35f);
			eP4B = new PointF(width * 0.2f, height * 0.95f);
		}
		else if(currentL == 5)
		{
			totalDots = 5;
			eP1MoveT = 0.75f; 
			eP1A = new PointF(width * 0.15f, height * 0.85f);
			eP1B = new PointF(width * 0.75f, height * 0.65f);
			
			eP2MoveT = 0.75f; 
			eP2A = new PointF(width * 0.35f, height * 0.85f);
			eP2B = new PointF(width * 0.4f, height * 0.35f);
			
			eP3MoveT = 0.75f; 
			eP3A = new PointF(width * 0.65f, height * 0.35f);
			eP3B = new PointF(width * 0.6f, height * 0.95f);
			
			eP4MoveT = 0.75f; 
			eP4A = new PointF(width * 0.25f, height * 0.65f);
			eP4B = new PointF(width * 0.2f, height * 0.95f);
			
			eP5MoveT = 0.75f; 
			eP5A = new PointF(width * 0.2f, height * 0.35f);
			eP5B = new PointF(width * 0.9f, height * 0.65f);
		}
		else if(currentL == 6)
		{
			// Level 6 mixes speeds: dot 1 takes 0.5 s per leg and dots 2 and 3 take 0.35 s.
			// Smaller MoveT means a faster dot.
			totalDots = 3;
			eP1MoveT = 0.5f; 
			eP1A = new PointF(width * 0.45f, height * 0.85f);
			eP1B = new PointF(width * 0.15f, height * 0.65f);
			
			eP2MoveT = 0.35f; 
			eP2A = new PointF(width * 0.65f, height * 0.85f);
			eP2B = new PointF(width * 0.5f, height * 0.35f);
			
			eP3MoveT = 0.35f; 
			eP3A = new PointF(width * 0.85f, height * 0.35f);
			eP3B = new PointF(width * 0.2f, height * 0.95f);
		}	
		else if(currentL == 7)
		{
			totalDots = 6;
			eP1MoveT = 0.5f; 
			eP1A = new PointF(width * 0.1f, height * 0.85f);
			eP1B = new PointF(width * 0.9f, height * 0.85f);
			
			eP2MoveT = 0.5f; 
			eP2A = new PointF(width * 0.2f, height * 0.9f);
			eP2B = new PointF(width * 0.2f, height * 0.2f);
			
			eP3MoveT = 0.5f; 
			eP3A = new PointF(width * 0.3f, height * 0.9f);
			eP3B = new PointF(width * 0.75f, height * 0.35f);
			
			eP4MoveT = 0.5f; 
			eP4A = new PointF(width * 0.4f, height * 0.35f);
			eP4B = new PointF(width * 0.4f, height * 0.95f);
			
			eP5MoveT = 0.5f; 
			eP5A = new PointF(width * 0.55f, height * 0.35f);
			eP5B = new PointF(width * 0.65f, height * 0.95f);
			
			eP6MoveT = 0.5f; 
			eP6A = new PointF(width * 0.75f, height * 0.55f);
			eP6B = new PointF(width * 0.75f, height * 0.95f);
		}
		else if(currentL == 8)
		{
			totalDots = 6;
			eP1MoveT = 0.75f; 
			eP1A = new PointF(width * 0.1f, height * 0.85f);
			eP1B = new PointF(width * 0.9f, height * 0.85f);
			
			eP2MoveT = 0.75f; 
			eP2A = new PointF(width * 0.2f, height * 0.9f);
			eP2B = new PointF(width * 0.2f, height * 0.2f);
			
			eP3MoveT = 0.75f; 
			eP3A = new PointF(width * 0.3f, height * 0.9f);
			eP3B = new PointF(width * 0.3f, height * 0.2f);
			
			eP4MoveT = 0.75f; 
			eP4A = new PointF(width * 0.5f, height * 0.9f);
			eP4B = new PointF(width * 0.5f, height * 0.2f);
			
			eP5MoveT = 0.75f; 
			eP5A = new PointF(width * 0.7f, height * 0.9f);
			eP5B = new PointF(width * 0.7f, height * 0.2f);
			
			eP6MoveT = 0.75f; 
			eP6A = new PointF(width * 0.85f, height * 0.9f);
			eP6B = new PointF(width * 0.85f, height * 0.2f);
		}
		else if(currentL == 9)
		{
			totalDots = 4;
			eP1MoveT = 0.75f; 
			eP1A = new PointF(width * 0.1f, height * 0.85f);
			eP1B = new PointF(width * 0.6f, height * 0.45f);
			
			eP2MoveT = 0.75f; 
			eP2A = new PointF(width * 0.9f, height * 0.9f);
			eP2B = new PointF(width * 0.2f, height * 0.45f);
			
			eP3MoveT = 0.75f; 
			eP3A = new PointF(width * 0.1f, height * 0.25f);
			eP3B = new PointF(width * 0.6f, height * 0.65f);
			
			eP4MoveT = 0.75f; 
			eP4A = new PointF(width * 0.9f, height * 0.25f);
			eP4B = new PointF(width * 0.35f, height * 0.65f);
		}
		else if(currentL == 10)
		{
			totalDots = 5;
			eP1MoveT = 0.75f; 
			eP1A = new PointF(width * 0.9f, height * 0.9f);
			eP1B = new PointF(width * 0.2f, height * 0.45f);
			
			eP2MoveT = 0.75f; 
			eP2A = new PointF(width * 0.1f, height * 0.85f);
			eP2B = new PointF(width * 0.6f, height * 0.4f);
			
			eP3MoveT = 0.75f; 
			eP3A = new PointF(width * 0.1f, height * 0.25f);
			eP3B = new PointF(width * 0.6f, height * 0.65f);
			
			eP4MoveT = 0.75f; 
			eP4A = new PointF(width * 0.9f, height * 0.25f);
			eP4B = new PointF(width * 0.5f, height * 0.7f);
			
			eP5MoveT = 0.75f; 
			eP5A = new PointF(width * 0.1f, height * 0.5f);
			eP5B = new PointF(width * 0.35f, height * 0.5f);
		}
		else if(currentL == 11)
		{
			// From level 11 on, C points and Joints values appear. A Joints of 3 needs A, B and C
			// set, because nextAnimMov reads dP for it.
			totalDots = 3;
			eP1MoveT = 0.75f; 
			eP1A = new PointF(width * 0.9f, height * 0.9f);
			eP1B = new PointF(width * 0.2f, height * 0.45f);
			eP1C = new PointF(width * 0.3f, height * 0.25f);
			eP1Joints = 3;
			eP2MoveT = 0.75f; 
			eP2A = new PointF(width * 0.1f, height * 0.85f);
			eP2B = new PointF(width * 0.6f, height * 0.45f);
			eP2C = new PointF(width * 0.3f, height * 0.65f);
			eP2Joints = 3;
			eP3MoveT = 0.75f; 
			eP3A = new PointF(width * 0.1f, height * 0.25f);
			eP3B = new PointF(width * 0.6f, height * 0.65f);
			eP3C = new PointF(width * 0.75f, height * 0.25f);
			eP3Joints = 3;
		}
		else if(currentL == 12)
		{
			totalDots = 3;
			eP1MoveT = 0.75f; 
			eP1A = new PointF(width * 0.1f, height * 0.9f);
			eP1B = new PointF(width * 0.5f, height * 0.45f);
			eP1C = new PointF(width * 0.5f, height * 0.1f);
			eP1Joints = 3;
			eP2MoveT = 0.75f; 
			eP2A = new PointF(width * 0.3f, height * 0.55f);
			eP2B = new PointF(width * 0.5f, height * 0.35f);
			eP2C = new PointF(width * 0.2f, height * 0.25f);
			eP2Joints = 3;
			eP3MoveT = 0.75f; 
			eP3A = new PointF(width * 0.1f, height * 0.25f);
			eP3B = new PointF(width * 0.6f, height * 0.35f);
			eP3C = new PointF(width * 0.75f, height * 0.25f);
			eP3Joints = 3;
		}
		else if(currentL == 13)
		{
			totalDots = 4;
			eP1MoveT = 0.75f; 
			eP1A = new PointF(width * 0.1f, height * 0.45f);
			eP1B = new PointF(width * 0.5f, height * 0.9f);
			eP1C = new PointF(width * 0.4f, height * 0.1f);
			eP1Joints = 3;
			eP2MoveT = 0.75f; 
			eP2A = new PointF(width * 0.3f, height * 0.25f);
			eP2B = new PointF(width * 0.3f, height * 0.35f);
			eP2C = new PointF(width * 0.15f, height * 0.55f);
			eP2Joints = 3;
			eP3MoveT = 0.75f; 
			eP3A = new PointF(width * 0.2f, height * 0.25f);
			eP3B = new PointF(width * 0.6f, height * 0.35f);
			eP3C = new PointF(width * 0.75f, height * 0.25f);
			eP3Joints = 3;
			eP4MoveT = 0.75f; 
			eP4A = new PointF(width * 0.1f, height * 0.65f);
			eP4B = new PointF(width * 0.7f, height * 0.5f);
			// Joints 2 here behaves the same as leaving it at 0: a straight back-and-forth between
			// A and B.
			eP4Joints = 2;
		}
		else if(currentL == 14)
		{
			totalDots = 4;
			eP1MoveT = 0.75f; 
			eP1A = new PointF(width * 0.5f, height * 0.25f);
			eP1B = new PointF(width * 0.2f, height * 0.9f);
			eP1C = new PointF(width * 0.75f, height * 0.35f);
			eP1Joints = 3;
			eP2MoveT = 0.75f; 
			eP2A = new PointF(width * 0.75f, height * 0.65f);
			eP2B = new PointF(width * 0.5f, height * 0.35f);
			eP2C = new PointF(width * 0.15f, height * 0.35f);
			eP2Joints = 3;
			eP3MoveT = 0.75f; 
			eP3A = new PointF(width * 0.2f, height * 0.25f);
			eP3B = new PointF(width * 0.6f, height * 0.35f);
			eP3C = new PointF(width * 0.75f, height * 0.25f);
			eP3Joints = 3;
			eP4MoveT = 0.75f; 
			eP4A = new PointF(width * 0.1f, height * 0.65f);
			eP4B = new PointF(width * 0.7f, height * 0.5f);
			eP4C = new PointF(width * 0.25f, height * 0.25f);
			eP4Joints = 3;
		}
		else if(currentL == 15)
		{
			// Each dot's Joints must match how many of A to E are set: 5 needs A to E, and 4 needs
			// A to D. Otherwise nextAnimMov and the line drawing in finalSetup read a null point.
			totalDots = 2;
			eP1MoveT = 0.25f; 
			eP1A = new PointF(width * 0.5f, height * 0.25f);
			eP1B = new PointF(width * 0.2f, height * 0.9f);
			eP1C = new PointF(width * 0.75f, height * 0.35f);
			eP1D = new PointF(width * 0.35f, height * 0.65f);
			eP1E = new PointF(width * 0.15f, height * 0.65f);
			eP1Joints = 5;
			eP2MoveT = 0.50f; 
			eP2A = new PointF(width * 0.75f, height * 0.65f);
			eP2B = new PointF(width * 0.5f, height * 0.35f);
			eP2C = new PointF(width * 0.15f, height * 0.35f);
			eP2D = new PointF(width * 0.55f, height * 0.75f);
			eP2Joints = 4;
		}
		else if(currentL == 16)
		{
			totalDots = 4;
			eP1MoveT = 0.75f; 
			eP1A = new PointF(width * 0.5f, height * 0.25f);
			eP1B = new PointF(width * 0.05f, height * 0.8f);
			eP1C = new PointF(width * 0.75f, height * 0.35f);
			eP1Joints = 3;
			eP2MoveT = 0.75f; 
			eP2A = new PointF(width * 0.75f, height * 0.65f);
			eP2B = new PointF(width * 0.5f, height * 0.30f);
			eP2C = new PointF(width * 0.15f, height * 0.30f);
			eP2Joints = 3;
			eP3MoveT = 0.75f; 
			eP3A = new PointF(width * 0.5f, height * 0.65f);
			eP3B = new PointF(width * 0.5f, height * 0.40f);
			eP3C = new PointF(width * 0.15f, height * 0.40f);
			eP3Joints = 3;
			eP4MoveT = 0.75f; 
			eP4A = new PointF(width * 0.4f, height * 0.5f);
			eP4B = new PointF(width * 0.5f, height * 0.35f);
			eP4C = new PointF(width * 0.15f, height * 0.35f);
			eP4D = new PointF(width * 0.75f, height * 0.30f);
			eP4Joints = 4;
		}
		else if(currentL == 17)
		{
			totalDots = 2;
			eP1MoveT = 0.75f; 
			eP1A = new PointF(width * 0.5f, height * 0.25f);
			eP1B = new PointF(width * 0.05f, height * 0.8f);
			eP1C = new PointF(width * 0.75f, height * 0.35f);
			eP1D = new PointF(width * 0.25f, height * 0.35f);
			eP1E = new PointF(width * 0.75f, height * 0.75f);
			eP1Joints = 5;
			eP2MoveT = 0.75f; 
			eP2A = new PointF(width * 0.75f, height * 0.65f);
			eP2B = new PointF(width * 0.5f, height * 0.30f);
			eP2C = new PointF(width * 0.15f, height * 0.30f);
			eP2D = new PointF(width * 0.35f, height * 0.40f);
			eP2E = new PointF(width * 0.25f, height * 0.30f);
			eP2Joints = 5;
		}
		else if(currentL == 18)
		{
			totalDots = 2;
			eP1MoveT = 0.75f; 
			eP1A = new PointF(width * 0.05f, height * 0.9f);
			eP1B = new PointF(width * 0.5f, height * 0.8f);
			eP1C = new PointF(width * 0.25f, height * 0.75f);
			eP1D = new PointF(width * 0.65f, height * 0.35f);
			eP1E = new PointF(width * 0.15f, height * 0.25f);
			eP1Joints = 5;
			eP2MoveT = 0.75f; 
			eP2A = new PointF(width * 0.85f, height * 0.85f);
			eP2B = new PointF(width * 0.5f, height * 0.75f);
			eP2C = new PointF(width * 0.25f, height * 0.85f);
			eP2D = new PointF(width * 0.1f, height * 0.2f);
			eP2E = new PointF(width * 0.25f, height * 0.30f);
			eP2Joints = 5;
		}
		else if(currentL == 19)
		{
			totalDots = 3;
			eP1MoveT = 0.75f; 
			eP1A = new PointF(width * 0.1f, height * 0.2f);
			eP1B = new PointF(width * 0.25f, height * 0.9f);
			eP1C = new PointF(width * 0.55f, height * 0.75f);
			eP1D = new PointF(width * 0.35f, height * 0.35f);
			eP1E = new PointF(width * 0.85f, height * 0.95f);
			eP1Joints = 5;
			eP2MoveT = 0.75f; 
			eP2A = new PointF(width * 0.85f, height * 0.85f);
			eP2B = new PointF(width * 0.35f, height * 0.75f);
			eP2C = new PointF(width * 0.55f, height * 0.35f);
			eP2D = new PointF(width * 0.50f, height * 0.5f);
			eP2E = new PointF(width * 0.25f, height * 0.60f);
			eP2Joints = 5;
			eP3MoveT = 0.75f; 
			eP3A = new PointF(width * 0.25f, height * 0.55f);
			eP3B = new PointF(width * 0.35f, height * 0.35f);
			eP3C = new PointF(width * 0.45f, height * 0.25f);
			eP3D = new PointF(width * 0.30f, height * 0.85f);
			eP3E = new PointF(width * 0.25f, height * 0.95f);
			eP3Joints = 5;
		}
		else if(currentL == 20)
		{
			totalDots = 4;
			eP1MoveT = 0.5f; 
			eP1A = new PointF(width * 0.2f, height * 0.9f);
			eP1B = new PointF(width * 0.35f, height * 0.60f);
			eP1C = new PointF(width * 0.75f, height * 0.25f);
			eP1Joints = 3;
			eP2MoveT = 0.5f; 
			eP2A = new PointF(width * 0.85f, height * 0.65f);
			eP2B = new PointF(width * 0.35f, height * 0.55f);
			eP2C = new PointF(width * 0.55f, height * 0.25f);
			eP2D = new PointF(width * 0.85f, height * 0.50f);
			eP2Joints = 4;
			eP3MoveT = 0.75f; 
			eP3A = new PointF(width * 0.4f, height * 0.275f);
			eP3B = new PointF(width * 0.5f, height * 0.35f);
			eP3C = new PointF(width * 0.2f, height * 0.25f);
			eP3D = new PointF(width * 0.7f, height * 0.85f);
			eP3E = new PointF(width * 0.3f, height * 0.95f);
			eP3Joints = 5;
			eP4MoveT = 0.35f; 
			eP4A = new PointF(width * 0.2f, height * 0.2f);
			eP4B = new PointF(width * 0.7f, height * 0.5f);
			eP4C = new PointF(width * 0.3f, height * 0.7f);
			eP4D = new PointF(width * 0.1f, height * 0.3f);
			eP4E = new PointF(width * 0.9f, height * 0.6f);
			eP4Joints = 5;
		}
		// Runs for every level, including an unmatched one. In that case no sprites are made but
		// startedGame still becomes true.
		finalSetup();
	}

	/**
	 * Loads the dot texture, sizes the dots, builds one numbered sprite per dot from the numbered
	 * fields, draws its guide path, and finally enables the update loop. Every dot index up to
	 * totalDots must have its A point set, because placement reads sP.
	 */
	protected void finalSetup()
	{		
		//load textures
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// A 1024×1024 atlas holding only the circle image chosen by imageExt, read from the gfx/
		// asset folder.
		spriteTexture = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		spriteImageTReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(spriteTexture, activity.getAssets(), "black_circle" + imageExt);
		try
		{
			// The atlas must be built before load for the region to get its place. A build
			// exception is caught and dropped.
			spriteTexture.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BuildableBitmapTextureAtlas>(0, 0, 1));
			spriteTexture.load();
		}
		catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e)
		{
		}
		
		// The dot's target on-screen width is 4.5% of the camera width, or 3.75% on xlarge
		// screens.
		float targetWidth = 0.045f * width;
		if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			targetWidth = 0.0375f * width;
		
		float sizeOff = targetWidth - spriteImageTReg.getWidth();
		// Adding sizeOff back means the scale reduces to targetWidth divided by the texture width.
		// For example, a 64-pixel texture on a 720 camera gives target 32.4 and scale 32.4 / 64 =
		// 0.50625.
		dotScale = (spriteImageTReg.getWidth() + sizeOff)/spriteImageTReg.getWidth();
		
		// Dot numbers start at 1, matching the numbered field groups and the label drawn on each
		// dot.
		for(int i=1; i<=totalDots; i++)
		{
			CustomSpriteFM avoidD = new CustomSpriteFM(0, 0, spriteImageTReg, activity.getVertexBufferObjectManager());
			
			if(i == 1)
			{
				avoidD.moveTime = eP1MoveT;
				// Each point is copied into a new PointF, so the sprite's waypoints are separate
				// objects from the level fields.
				if(eP1A != null)
					avoidD.sP = new PointF(eP1A.x, eP1A.y);
				if(eP1B != null)
					avoidD.eP = new PointF(eP1B.x, eP1B.y);
				if(eP1C != null)
					avoidD.dP = new PointF(eP1C.x, eP1C.y);
				if(eP1D != null)
					avoidD.fP = new PointF(eP1D.x, eP1D.y);
				if(eP1E != null)
					avoidD.gP = new PointF(eP1E.x, eP1E.y);
				avoidD.joints = eP1Joints;
			}
			else if(i == 2)
			{
				avoidD.moveTime = eP2MoveT;
				if(eP2A != null)
					avoidD.sP = new PointF(eP2A.x, eP2A.y);
				if(eP2B != null)
					avoidD.eP = new PointF(eP2B.x, eP2B.y);
				if(eP2C != null)
					avoidD.dP = new PointF(eP2C.x, eP2C.y);
				if(eP2D != null)
					avoidD.fP = new PointF(eP2D.x, eP2D.y);
				if(eP2E != null)
					avoidD.gP = new PointF(eP2E.x, eP2E.y);
				avoidD.joints = eP2Joints;
			}
			else if(i == 3)
			{
				avoidD.moveTime = eP3MoveT;
				if(eP3A != null)
					avoidD.sP = new PointF(eP3A.x, eP3A.y);
				if(eP3B != null)
					avoidD.eP = new PointF(eP3B.x, eP3B.y);
				if(eP3C != null)
					avoidD.dP = new PointF(eP3C.x, eP3C.y);
				if(eP3D != null)
					avoidD.fP = new PointF(eP3D.x, eP3D.y);
				if(eP3E != null)
					avoidD.gP = new PointF(eP3E.x, eP3E.y);
				avoidD.joints = eP3Joints;
			}
			else if(i == 4)
			{
				avoidD.moveTime = eP4MoveT;
				if(eP4A != null)
					avoidD.sP = new PointF(eP4A.x, eP4A.y);
				if(eP4B != null)
					avoidD.eP = new PointF(eP4B.x, eP4B.y);
				if(eP4C != null)
					avoidD.dP = new PointF(eP4C.x, eP4C.y);
				if(eP4D != null)
					avoidD.fP = new PointF(eP4D.x, eP4D.y);
				if(eP4E != null)
					avoidD.gP = new PointF(eP4E.x, eP4E.y);
				avoidD.joints = eP4Joints;
			}
			else if(i == 5)
			{
				avoidD.moveTime = eP5MoveT;
				if(eP5A != null)
					avoidD.sP = new PointF(eP5A.x, eP5A.y);
				if(eP5B != null)
					avoidD.eP = new PointF(eP5B.x, eP5B.y);
				if(eP5C != null)
					avoidD.dP = new PointF(eP5C.x, eP5C.y);
				if(eP5D != null)
					avoidD.fP = new PointF(eP5D.x, eP5D.y);
				if(eP5E != null)
					avoidD.gP = new PointF(eP5E.x, eP5E.y);
				avoidD.joints = eP5Joints;
			}
			else if(i == 6)
			{
				avoidD.moveTime = eP6MoveT;
				if(eP6A != null)
					avoidD.sP = new PointF(eP6A.x, eP6A.y);
				if(eP6B != null)
					avoidD.eP = new PointF(eP6B.x, eP6B.y);
				if(eP6C != null)
					avoidD.dP = new PointF(eP6C.x, eP6C.y);
				if(eP6D != null)
					avoidD.fP = new PointF(eP6D.x, eP6D.y);
				if(eP6E != null)
					avoidD.gP = new PointF(eP6E.x, eP6E.y);
				avoidD.joints = eP6Joints;
			}
			else if(i == 7)
			{
				avoidD.moveTime = eP7MoveT;
				if(eP7A != null)
					avoidD.sP = new PointF(eP7A.x, eP7A.y);
				if(eP7B != null)
					avoidD.eP = new PointF(eP7B.x, eP7B.y);
				if(eP7C != null)
					avoidD.dP = new PointF(eP7C.x, eP7C.y);
				if(eP7D != null)
					avoidD.fP = new PointF(eP7D.x, eP7D.y);
				if(eP7E != null)
					avoidD.gP = new PointF(eP7E.x, eP7E.y);
				avoidD.joints = eP7Joints;
			}
			else if(i == 8)
			{
				avoidD.moveTime = eP8MoveT;
				if(eP8A != null)
					avoidD.sP = new PointF(eP8A.x, eP8A.y);
				if(eP8B != null)
					avoidD.eP = new PointF(eP8B.x, eP8B.y);
				if(eP8C != null)
					avoidD.dP = new PointF(eP8C.x, eP8C.y);
				if(eP8D != null)
					avoidD.fP = new PointF(eP8D.x, eP8D.y);
				if(eP8E != null)
					avoidD.gP = new PointF(eP8E.x, eP8E.y);
				avoidD.joints = eP8Joints;
			}
			else if(i == 9)
			{
				avoidD.moveTime = eP9MoveT;
				if(eP9A != null)
					avoidD.sP = new PointF(eP9A.x, eP9A.y);
				if(eP9B != null)
					avoidD.eP = new PointF(eP9B.x, eP9B.y);
				if(eP9C != null)
					avoidD.dP = new PointF(eP9C.x, eP9C.y);
				if(eP9D != null)
					avoidD.fP = new PointF(eP9D.x, eP9D.y);
				if(eP9E != null)
					avoidD.gP = new PointF(eP9E.x, eP9E.y);
				avoidD.joints = eP9Joints;
			}
			
			//scale avoidDs
			avoidD.setScale(dotScale);
			// With the scale centre at the top-left corner, getX/getY stay the visible top-left
			// after scaling. The collision test and the position maths both rely on this.
			avoidD.setScaleCenter(0f, 0f);
			avoidD.setZIndex(1000);
			// Places the dot so its centre sits on sP after the y flip. On a 720×1280 camera,
			// level 1 dot 1 at (180, 640) with width 32.4 goes to (180, 1280 − 640 − 16.2 =
			// 623.8).
			avoidD.setPosition(avoidD.sP.x, height-avoidD.sP.y-avoidD.getWidthScaled()/2);
			
			final Text textLabel = new Text(0, 0, activity.mFontDotLabel, "" + i, new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
			// The label is centred using the sprite's unscaled size. Because it is a child, it
			// scales with the dot.
			textLabel.setPosition(avoidD.getWidth()/2-textLabel.getWidth()/2, avoidD.getHeight()/2-textLabel.getHeight()/2);
			textLabel.setHorizontalAlign(HorizontalAlign.CENTER);
			avoidD.attachChild(textLabel);
			
			avoidD.toMove = true;
			avoidD.loop = i;
			
			//attach avoidDs
			avoidD.setZIndex(1000);
			// Attached to the scene and added to arrayOfDots in the same order, so list position
			// equals label number minus one and sets tap order.
			attachChild(avoidD);
			try
			{
				arrayOfDots.add(avoidD);				
			}
			catch(Exception e)
			{
			}
		}
		
		// Draws each dot's path as black segments between waypoint centres: x plus half the scaled
		// width, and flipped y. Joints 3 draws two segments, 4 draws three, 5 draws four, and any
		// other value draws one from sP to eP.
		for(CustomSpriteFM s : arrayOfDots)
		{
			if(s.joints == 3)
			{
				// Line width is 0.35% of the camera width. The z-index of −10, against 1000 for
				// dots, keeps paths under the dots once children are sorted.
				Line curr = new Line(s.sP.x + s.getWidthScaled()/2, height-s.sP.y, 
						s.eP.x + s.getWidthScaled()/2, height-s.eP.y, activity.getVertexBufferObjectManager());
				curr.setLineWidth(activity.CAMERA_WIDTH * 0.0035f);
				curr.setColor(Color.BLACK);
				curr.setTag(1);
				curr.setZIndex(-10);
				attachChild(curr);
				
				curr = new Line(s.eP.x + s.getWidthScaled()/2, height-s.eP.y, 
						s.dP.x + s.getWidthScaled()/2, height-s.dP.y, activity.getVertexBufferObjectManager());
				curr.setLineWidth(activity.CAMERA_WIDTH * 0.0035f);
				curr.setColor(Color.BLACK);
				curr.setTag(1);
				curr.setZIndex(-10);
				attachChild(curr);
			}
			else if(s.joints == 4)
			{
				Line curr = new Line(s.sP.x + s.getWidthScaled()/2, height-s.sP.y, 
						s.eP.x + s.getWidthScaled()/2, height-s.eP.y, activity.getVertexBufferObjectManager());
				curr.setLineWidth(activity.CAMERA_WIDTH * 0.0035f);
				curr.setColor(Color.BLACK);
				curr.setTag(1);
				curr.setZIndex(-10);
				attachChild(curr);
				
				curr = new Line(s.eP.x + s.getWidthScaled()/2, height-s.eP.y, 
						s.dP.x + s.getWidthScaled()/2, height-s.dP.y, activity.getVertexBufferObjectManager());
				curr.setLineWidth(activity.CAMERA_WIDTH * 0.0035f);
				curr.setColor(Color.BLACK);
				curr.setTag(1);
				curr.setZIndex(-10);
				attachChild(curr);
				
				curr = new Line(s.dP.x + s.getWidthScaled()/2, height-s.dP.y, 
						s.fP.x + s.getWidthScaled()/2, height-s.fP.y, activity.getVertexBufferObjectManager());
				curr.setLineWidth(activity.CAMERA_WIDTH * 0.0035f);
				curr.setColor(Color.BLACK);
				curr.setTag(1);
				curr.setZIndex(-10);
				attachChild(curr);
			}
			else if(s.joints == 5)
			{
				Line curr = new Line(s.sP.x + s.getWidthScaled()/2, height-s.sP.y, 
						s.eP.x + s.getWidthScaled()/2, height-s.eP.y, activity.getVertexBufferObjectManager());
				curr.setLineWidth(activity.CAMERA_WIDTH * 0.0035f);
				curr.setColor(Color.BLACK);
				curr.setTag(1);
				curr.setZIndex(-10);
				attachChild(curr);
				
				curr = new Line(s.eP.x + s.getWidthScaled()/2, height-s.eP.y, 
						s.dP.x + s.getWidthScaled()/2, height-s.dP.y, activity.getVertexBufferObjectManager());
				curr.setLineWidth(activity.CAMERA_WIDTH * 0.0035f);
				curr.setColor(Color.BLACK);
				curr.setTag(1);
				curr.setZIndex(-10);
				attachChild(curr);
				
				curr = new Line(s.dP.x + s.getWidthScaled()/2, height-s.dP.y, 
						s.fP.x + s.getWidthScaled()/2, height-s.fP.y, activity.getVertexBufferObjectManager());
				curr.setLineWidth(activity.CAMERA_WIDTH * 0.0035f);
				curr.setColor(Color.BLACK);
				curr.setTag(1);
				curr.setZIndex(-10);
				attachChild(curr);
				
				curr = new Line(s.fP.x + s.getWidthScaled()/2, height-s.fP.y, 
						s.gP.x + s.getWidthScaled()/2, height-s.gP.y, activity.getVertexBufferObjectManager());
				curr.setLineWidth(activity.CAMERA_WIDTH * 0.0035f);
				curr.setColor(Color.BLACK);
				curr.setTag(1);
				curr.setZIndex(-10);
				attachChild(curr);
			}
			else
			{
				Line curr = new Line(s.sP.x + s.getWidthScaled()/2, height-s.sP.y, s.eP.x + s.getWidthScaled()/2, height-s.eP.y, activity.getVertexBufferObjectManager());
				curr.setLineWidth(activity.CAMERA_WIDTH * 0.0035f);
				curr.setColor(Color.BLACK);
				curr.setTag(1);
				curr.setZIndex(-10);
				attachChild(curr);
			}
			
			// Sorting is posted to the update thread. The z-indices set above take effect on the
			// next update pass, not immediately.
			activity.runOnUpdateThread(new Runnable()
			{
				@Override
				public void run()
				{
					sortChildren();
				}
			});
		}

		// Last step. The update loop starts its collision and completion checks only from here.
		startedGame = true;
	}
	
	/**
	 * Clears the dot lists through the UI thread, then posts scene teardown and the switch to the
	 * fail scene to the update thread.
	 */
	protected void failedGame() 
	{		
		cleanUpStuff();
		
		removeAllEntitiesAndFailScene();
	}

	/**
	 * On the update thread, unloads the atlas and drops the texture references. It then detaches
	 * and disposes whatever getCurrScene returns and calls setFailScene. Any exception from those
	 * calls is swallowed.
	 */
	private void removeAllEntitiesAndFailScene() 
	{
		activity.runOnUpdateThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				if (spriteTexture != null)
				{
					spriteTexture.unload();

					if (spriteTexture != null)
					{
						spriteTexture = null;
					}
				}
				
				if(spriteImageTReg != null)
				{
					spriteImageTReg = null;
				}
				
				try 
				{
					BaseActivity.sm.getCurrScene().detachChildren();
				    BaseActivity.sm.getCurrScene().dispose();
					BaseActivity.sm.setFailScene();
				}
				catch (Exception e)
				{
				}	    		
			}
		});
	}

	/**
	 * Raises the stored level by one before cleanup. A missing value counts as 0, so it would
	 * become 1. commit writes synchronously, so the next scene reads the new level.
	 */
	protected void successGame() 
	{		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putInt("currentLevel", sharedPref.getInt("currentLevel", 0) + 1);
		edit.commit();
		
		cleanUpStuff();
		
		removeAllEntitiesAndSuccessScene();
	}

	/**
	 * Same teardown as the fail path, except that sinceTap is also cleared and the scene switches
	 * with setSuccessScene.
	 */
	private void removeAllEntitiesAndSuccessScene() 
	{
		activity.runOnUpdateThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				if (spriteTexture != null)
				{
					spriteTexture.unload();

					if (spriteTexture != null)
					{
						spriteTexture = null;
					}
				}
				
				if(sinceTap != null)
				{
					sinceTap = null;
				}
				
				if(spriteImageTReg != null)
				{
					spriteImageTReg = null;
				}
				
				try 
				{
					BaseActivity.sm.getCurrScene().detachChildren();
				    BaseActivity.sm.getCurrScene().dispose();
					BaseActivity.sm.setSuccessScene();
				}
				catch (Exception e)
				{
				}	    		
			}
		});
	}
	
	/**
	 * Posts list cleanup to the UI thread. Each list is cleared and set to null only when it is
	 * non-empty, so an empty list stays a non-null reference. The null checks in
	 * checkForCollisions and onSceneTouchEvent cover the nulled case.
	 */
	protected void cleanUpStuff() 
	{
		activity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{	
				if(arrayOfDots != null && !arrayOfDots.isEmpty())
				{
					arrayOfDots.clear();
					
					if(arrayOfDots != null)
						arrayOfDots = null;
				}
				if(allArray != null && !allArray.isEmpty())
				{
					allArray.clear();
					allArray = null;
				}
				if(lineArray != null && !lineArray.isEmpty())
				{
					lineArray.clear();
					
					if(lineArray != null)
						lineArray = null;
				}
			}
		});
	}
}
