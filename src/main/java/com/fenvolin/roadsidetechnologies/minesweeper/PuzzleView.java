/*
 * Draws the minesweeper board held in PuzzleActivity's gMatrix and turns taps into moves on it.
 * Touches go through a GestureDetector: a confirmed single tap calls
 * performCalculationsForSingleTap, which toggles a flag, and a double tap calls
 * performCalculationsForDoubleTap, which opens a tile. Each call gets a column and row derived
 * from the tile size computed in the last onDraw. Every draw recomputes that size and checks for a
 * win or loss, then opens the single end-of-game dialog, marks every mine, or paints flagged,
 * opened and numbered tiles. All game state is shared with the activity, which must be this view's
 * context.
 */
package com.fenvolin.roadsidetechnologies.minesweeper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class PuzzleView  extends View {
	
	private static final String TAG = "MineSweeper";
    private final PuzzleActivity pActivity;   
    private float width;    // width of one tile
    private float height;   // height of one tile
    private int selX;       // X index of selection
    private int selY;       // Y index of selection
    private final Rect selRect = new Rect();
    private boolean ishighest;
    Vibrator vibe;
    private SharedPreferences prefer;	
    
    public PuzzleView(Context context) {
        super(context);  
        this.vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	 
        // The cast fails unless the view is built from a PuzzleActivity, which owns gMatrix and
        // every game flag read here.
        pActivity = (PuzzleActivity) context;  
        this.gesDetector = new GestureDetector( context, new GestureListener() );
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
       
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
	    @Override
	    public boolean onDown( MotionEvent e ) {
	        return true;
	    }
	    
	    
	    // event when double tap occurs
	    @Override
	    public boolean onDoubleTap( MotionEvent e ) {
	        // Converts pixels to tile indices by truncation, using the width and height set by the
	        // last onDraw; x is the column and is the first index of gMatrix.
	        int x = (int) (e.getX() / width);
	        int y = (int) (e.getY() / height);
	       
	        Log.d(" Tap", "Tapped at: (" + selX + "," + selY + ")");
	       
			// Only indices m and n are filtered here. Larger row indices from the 150 px strip under
			// the grid fail the y > n check in PuzzleActivity.
			if(x!=pActivity.m&&y!=pActivity.n)
	          { 
	        	 pActivity.performCalculationsForDoubleTap(x,y);
	          }
	     
	        
	        return true;
	    }
	    
	    // event when single tap occurs
	    @Override
	    public boolean onSingleTapConfirmed( MotionEvent e ) {
	    
		        	// Integer Division, Round to number less than x        		
		        int x = (int) (e.getX() / width);
		        int y = (int) (e.getY() / height);
		       
		        Log.d(" Tap", "Tapped at: (" + selX + "," + selY + ")");
	       	
	      	// Because width comes from integer division, the grid can end short of the right edge.
	      	// At 1080 px wide, width is 67 and 16 tiles end at 1072, so a tap at x 1075 gives
	      	// column 16, which this check drops.
	      	if(x!=pActivity.m&&y!=pActivity.n)
	          { 
	        	 pActivity.performCalculationsForSingleTap(x,y);
	          }
	     
	      return true;
	    }	    
	}
	GestureDetector gesDetector;
		 @Override
		 protected void onDraw(Canvas canvas) {	
			 Paint background = new Paint();

			 background.setColor(Color.rgb(255, 255, 255));
		 	//set background color as white
			 canvas.drawRect(0, 0, getWidth(), getHeight(), background);
		 	
		        // Both divisions are done in integers before the float is stored, so 1080 / 16
		        // gives 67, not 67.5. The bottom 150 px are left out of the rows: a view 1350 px
		        // tall gives 1200 / 16 = 75 per row.
		        width =getWidth () / pActivity.m;
		        height = (getHeight() - 150) / pActivity.n;

		        Paint darkness = new Paint();
		       
		        darkness.setStrokeWidth(3);    			
		      
		     
		        darkness.setColor(Color.rgb(0, 139, 139));
		        // Draws n + 1 horizontal and m + 1 vertical lines to outline the grid; the
		        // vertical lines stop above the 150 px strip.
		        for (int i = 0; i <= pActivity.n; i++) {
		            canvas.drawLine(0, i * height, getWidth(), i * height, darkness);
		        }		 
		                
		        for (int i = 0; i <= pActivity.m; i++) {
		            canvas.drawLine(i * width, 0, i * width, getHeight()-150 , darkness);}		            
		        
		        for (int i = 0; i <pActivity.m; i++) 
		        {	for (int j = 0; j < pActivity.n; j++) {


					// performCalculationsForDoubleTap sets gameWon on every open, and this loop
					// clears it if any tile is still unopened without a mine (0) or flagged
					// without one (99). A win therefore means the only closed tiles left are
					// mines, flagged or not.
					if (pActivity.gMatrix[i][j]==0    ||pActivity.gMatrix[i][j]==99  ) 
					{
							pActivity.gameWon=false;
					}		}	}		        

		      	  if(pActivity.gameWon)	    	
		            {
		      		    // The dialog opens once per game; later redraws draw only the grid.
		      		    if(pActivity.endShown) return;
		      		    pActivity.endShown=true;
		 	    	    String str=" You Won !";	    	    	
		 	    	    prefer = PreferenceManager.getDefaultSharedPreferences(getContext());
		 	          	SharedPreferences.Editor editor;	   	
		 	    	    // The stored best time defaults to 100 when none is saved, so a first win
		 	    	    // under 100 s records it. A win in 42 s stores 42; a later win in 50 s
		 	    	    // keeps 42 and shows the plain message.
		 	    	    if(pActivity.seconds<prefer.getInt ("HighS", 100))
		 	    	    {	editor=prefer.edit();
		 					editor.putInt("HighS",pActivity.seconds);
		 					editor.commit();
		 					ishighest=true;
		 	    		    	
		 	    	    }
		 	    	    if (ishighest)
		 	    	    	{
		 	    	    	  str=" Congradulation You set New High Score by winning in Lease Time !!";	    	    	  
		 	    	    	}
		 	    	    // Cleared after use so the next win starts without the high-score message.
		 	    	    ishighest=false;    
		 	    	    
		 	    	    
		 				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
				 		alertDialogBuilder.setMessage(str)
				 		.setCancelable(true)
				 		.setNegativeButton("Exit",new DialogInterface.OnClickListener() {
				 		public void onClick(DialogInterface dialog,int which) {
				 			pActivity.finish();
				 		}			
				 		})
				 		.setPositiveButton("New game",new DialogInterface.OnClickListener() {
				 			public void onClick(DialogInterface dialog,int id) {
							 	// invalidate then draws the fresh board as grid lines only,
							 	// because gamestarted is now false.
							 	pActivity.gameWon=false;				
							
								   pActivity.initializeMatrix();  
								 
									   pActivity.addflag=false;
										 pActivity.Mineflag=0;
										 
										
										 pActivity.gamestarted=false;
										 
										 pActivity.seconds=0;
								invalidate();
						}
						});
				 		AlertDialog alertDialog = alertDialogBuilder.create();
				 		alertDialog.show();

		 	    	}		  
		        else if(pActivity.Mineflag==1)
		        { 
		        	for (int i = 0; i < pActivity.m; i++) 
			        {	for (int j = 0; j < pActivity.n; j++) {  		            	

					// On a loss every mine is drawn, flagged or not, with a 50 ms vibration per
					// mine on the first draw only.
					if (pActivity.gMatrix[i][j]==-1   || pActivity.gMatrix[i][j]==999 )
					{		if(!pActivity.endShown) vibe.vibrate(50);
							// The mine image is decoded and scaled to one tile for every mine on
							// every draw, then placed at column i and row j.
							Bitmap bitm=BitmapFactory.decodeResource(getResources(), R.drawable.mines);				 		

							bitm = Bitmap.createScaledBitmap(bitm, (int) width, (int) height, false);

							canvas.drawBitmap(bitm, (i)*width,(j)*height, null);				 			

					}
					}	}
					
					// The dialog opens once per game.
					if(pActivity.endShown) return;
					pActivity.endShown=true;
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
			 		alertDialogBuilder.setMessage("Sorry..You Lost!")
			 		.setCancelable(true)
			 		.setNegativeButton("Exit",new DialogInterface.OnClickListener() {
			 		public void onClick(DialogInterface dialog,int which) {
			 			pActivity.finish();
			 		}			
			 		})
			 		.setPositiveButton("New game",new DialogInterface.OnClickListener() {
			 			public void onClick(DialogInterface dialog,int id) {
						 	pActivity.gameWon=false;				
							
							   pActivity.initializeMatrix();  
							 
								   pActivity.addflag=false;
									 pActivity.Mineflag=0;
									 
									
									 pActivity.gamestarted=false;
									 
									 pActivity.seconds=0;
							invalidate();
					}
					});
			 		AlertDialog alertDialog = alertDialogBuilder.create();
			 		alertDialog.show();
				
		        }
		       
		    	else if(pActivity.gamestarted)	    	
		        {
		        for (int i = 0; i < pActivity.m; i++) 
		        {	for (int j = 0; j < pActivity.n; j++) {
		            	
		            						// Skips tiles holding 0 or -1, so unopened tiles show
		            						// only grid lines and mines stay hidden. Every other
		            						// value is a flag (99, 999), an opened blank (-2) or a
		            						// count from 1 to 8.
		            						if (pActivity.gMatrix[i][j]!=-1 && pActivity.gMatrix[i][j]!=0)    {
		            							if (pActivity.gMatrix[i][j]==99 || pActivity.gMatrix[i][j]==999 )
		            							{		
		            								Bitmap bitm=BitmapFactory.decodeResource(getResources(), R.drawable.flg);				 		
		            								
		            								bitm = Bitmap.createScaledBitmap(bitm, (int) width, (int) height, false);
		            								canvas.drawBitmap(bitm, (i)*width,(j)*height, null);
		            								
		            								
		            							}
		            							else if (pActivity.gMatrix[i][j]==-2)
		            							{	getRect((i), (j),selRect );
		            								Paint highlight = new Paint();
							        				
		            								// Opened tiles use the fill colour from
		            								// PuzzleActivity's static red, green and blue.
		            								highlight.setColor(Color.rgb(pActivity.red, pActivity.green , pActivity.blue ));//set tile color
		            						        
		            						        canvas.drawRect(selRect, highlight);								 		
		            								
		            							}		 			
		            							
		            							else 
		            							{
		            							
		            								Paint foreground = new Paint(Paint.ANTI_ALIAS_FLAG);	        				
		            						        // draw the background
		            						        getRect((i), (j),selRect );
		            						        Paint highlight = new Paint();
		            						       
		            						        highlight.setColor(Color.rgb(pActivity.red, pActivity.green , pActivity.blue ));//set tile color
		            						        
		            						        canvas.drawRect(selRect, highlight);

		            							foreground.setColor(Color.BLUE);        						
		            							foreground.setStyle(Paint.Style.FILL);
		            							foreground.setTextSize(height * 0.75f);  
		            							// The text is 0.75 of the tile height and is
		            							// stretched by width / height so it fills a tile
		            							// that is not square.
		            							foreground.setTextScaleX(width / height);
		            							foreground.setTextAlign(Paint.Align.CENTER);                   

		            							// draw the number
		            							// Calculate the vertical
		            							// pixel
													//	offset
		            							Paint.FontMetrics fm = foreground.getFontMetrics();
		            							

		            							float x = width / 2;

		            							// Centres the text vertically; ascent is negative,
		            							// so with ascent -40 and descent 10 the baseline
		            							// sits 15 px below the middle of the tile.
		            							float y = height / 2 - (fm.ascent + fm.descent) / 2;

		            							canvas.drawText(String.valueOf(pActivity.gMatrix[i][j]),		            									
		            									(i) * width + x,
		            									(j) * height + y, foreground);			
		            							}}}		            	            		
		        }
		    	
		}	    
 }

	/**
	 * Fills rect with the pixel bounds of the tile at column x and row y, truncated to whole
	 * pixels.
	 */
	private void getRect(int x, int y, Rect rect){
		        rect.set((int) (x * width),
		                 (int) (y * height),
		                 (int) (x * width + width),
		                 (int) (y * height + height));		   
	}

	/**
	 * Sends every touch to the gesture detector and returns its result; because onDown returns
	 * true, each press counts as handled.
	 */
	public boolean onTouchEvent(MotionEvent event) {	
        return gesDetector.onTouchEvent(event);
}
}
