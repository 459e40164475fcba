package com.fenvolin.roadsidetechnologies.minesweeper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the whole game state in public fields, which PuzzleView reads and writes directly.
 */
public class PuzzleActivity extends Activity implements DialogInterface.OnClickListener {
	/**
	 * The board is m x n tiles, 16 at the most each way: gMatrix is allocated as 16 x 16 and
	 * calculateMine and PuzzleView's taps keep within m and n.
	 */
	public static int m = 16;
			
	public static int n = 16;
	
	static int red=50,green=150,blue=100;
	
 PuzzleView pv;	
	public int[][] gMatrix;
	public int Mineflag=0;

	public int totalMines=10;
	
	public int seconds=0;

	public int Mcount=0;

	public boolean addflag=false;

	public boolean gamestarted=false;

	public boolean gameWon=false;	

	/**
	 * Set once PuzzleView has opened the win or loss dialog, so redraws open no more; a new board
	 * clears it.
	 */
	public boolean endShown=false;
	public SharedPreferences preferences; 

	public int HS;
	
	private Button NwGm;

	private Timer timer;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pv= new PuzzleView(this);
    

        gMatrix= new int [16][16];
        initializeMatrix();  
        setContentView(R.layout.game);
        LinearLayout rLayout = (LinearLayout) findViewById(R.id.contentView);        
		LinearLayout.LayoutParams  lprams  = new LinearLayout.LayoutParams  (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pv.setLayoutParams(lprams);
		rLayout.addView(pv);
		
		NwGm=(Button)findViewById(R.id.newGame);
		NwGm.setOnClickListener(myClickListener);
		
		
		// Ticks every 1000 ms from the start until the screen is destroyed. Views are touched only
		// on the UI thread. seconds counts from creation or from the last new game, not from the
		// first tap.
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				//timer thread; the seconds on screen are updated on the UI thread
				runOnUiThread(new Runnable() {

					public void run() {
						// update TextView here!
						
						preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
						// Shows 0 until a high score has been saved.
						int score=preferences.getInt("HighS", 0);// Shared preference to store Highest score
						TextView t=(TextView)findViewById(R.id.HSval);
						t.setText(String.valueOf(score));
						TextView t1=(TextView)findViewById(R.id.Mval);
						t1.setText(String.valueOf(Mcount));
						TextView tv=(TextView)findViewById(R.id.Tcount);
						tv.setText(String.valueOf(seconds));
						seconds ++;
						
					}
				});
			}
		}, 0, 1000);
       
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    
	/**
	 * gMatrix is indexed [column][row], which matches the x, y tap indices from PuzzleView.
	 */
	public void initializeMatrix() {
		/*The values of matrix represents the following
		 * -1 => mine 
		 * -2 => opened tile with no mines around it
		 0 => unopened tile without a mine
		 1-8 => opened tile, number of mines around it
		 99 if value of a tile is zero and flag is set.
		 999 if value of a tile is -1  and flag is set
		 Opening a tile with no mines around it recursively opens
		 the tiles around it; 99 tiles are skipped.*/
		Random random=new Random();

		for (int i = 0; i< m; i++) {
			for (int j = 0; j< n; j++) 
			{
				gMatrix[i][j]=0;
				
			}
		}
		Mcount=0;
		endShown=false;
		//up to 20% of total tiles become mines
			for (int i = 0; i < 0.2*(m*n) ; i++) 

			{ 
				int mRw=random.nextInt(m);				
				int mCl=random.nextInt(n);
			//ensuring there are no duplicates	
			if(gMatrix[mRw][mCl]!=-1)
			{ gMatrix[mRw][mCl]=-1;
			Mcount++;
			Log.d("Shw","is----: "+"("+mRw+","+ mCl+")");
			}

			}//end for
		}
		// initializeMatrix.


	public void performCalculationsForDoubleTap(final int x, final int y) {
	
		// After a loss (Mineflag 1), taps are ignored until a new game resets the flag.
		if(this.Mineflag!=1)
		{ if ( y>n)
		{
		}
		
		else
		{
			if (gMatrix[x][y]==-1)

			{
				this.Mineflag=1;
				
				
			}
			else if (gMatrix[x][y]==99)
			{gMatrix[x][y]=0;
			return;
			}
			else if (gMatrix[x][y]==999 )
			{gMatrix[x][y]=-1;
			this.Mcount++;
			return;
			}
			else if (gMatrix[x][y]==-2 )
			{//tile is already opened.
			}
			
			else 
			{Log.v("abc","abcccc");
			calculateMine(x,y);
			if(gMatrix[x][y]>0) pv.vibe.vibrate(50);
			}
			
			// Set to true on every double tap. PuzzleView's onDraw clears it again while any
			// unopened non-mine tile (0 or 99) remains.
			this.gamestarted=true;
			gameWon=true;
					
			pv.invalidate();

		}
		}
		
	}

	/**
	 * A single tap toggles a flag. addflag stops a flag removed above from being set again in the
	 * same call.
	 */
	public void performCalculationsForSingleTap(int x, int y) {
		 this.addflag=true;
		if(this.Mineflag!=1)
		{
			if ( y>n)
		{Log.v("I am here \n\n\n\n\n", "");
		}
		else
		{
			if (gMatrix[x][y]==99)
			{gMatrix[x][y]=0;	
			this.addflag=false;
			}
			else if ( gMatrix[x][y]==999 )
			{gMatrix[x][y]=-1;
			this.Mcount++;
			this.addflag=false;
			}
			
			 if (this.addflag)
			 {
				 if (gMatrix[x][y]==-1)
					  { 
					    gMatrix[x][y]=999;
					    // Mcount drops only when a real mine is flagged, so it shows the mines
					    // still unflagged.
					    this.Mcount--;
					  }
					  else if (gMatrix[x][y]==0)
					  {
						  gMatrix[x][y]=99;
					  }	
				 
				  this.addflag=false;
			 }
			 
			pv.invalidate();

		}	
		
		}	}
	
	 /**
	  * Counts mines, flagged or not, in the 3 x 3 block around (r, c). If there are none, the tile
	  * becomes -2 and every in-bounds neighbour that is not already -2 or 99 is opened
	  * recursively. A zero count means no neighbour is a mine, so the recursion never reaches one.
	  */
	 public 
	
	void calculateMine(int r,int c)
{
int isMine=0;

	for (int i = r-1; i<= r+1; i++) 
	{
	    for (int j = c-1; j<=c+1; j++) 
	    {   
	    	if(i!=-1&&j!=-1)
	    	{
	    		 if(i!=m&&j!=n)
			    	{   if (gMatrix[i][j]==-1 ||gMatrix[i][j]==999)
			    		 {isMine++;
			    		 }	 
			    	}	    		 
	    	}  	}	
	}
	if (isMine >0)
	{
		gMatrix[r][c]=isMine;
}

   else
   {
  	 
	       
	   // The tile must be marked -2 before recursing, so neighbours do not recurse back into it.
	   gMatrix[r][c]=-2;
	   
	   if(r-1>=0&&c-1>=0)
	   {
		   if( gMatrix[r-1][c-1]!=-2)
			{ 
			 if( gMatrix[r-1][c-1]!=99)	
			 {
			   calculateMine(r-1,c-1);
			 }
			}  	}
      
	   if(r-1>=0)
	   {
	   if( gMatrix[r-1][c]!=-2)
		{ 
		 if( gMatrix[r-1][c]!=99)	
		 {
		   calculateMine(r-1,c);
		 }
		}}
	   if(r-1>=0&&c+1<n)
	   {
	   if( gMatrix[r-1][c+1]!=-2)
		{
		 if( gMatrix[r-1][c+1]!=99)	
		 {
		   calculateMine(r-1,c+1);
		 }}  	}
	   if(c-1>=0)
	   {
	   if( gMatrix[r][c-1]!=-2  )
		{ 
		 if( gMatrix[r][c-1]!=99	)
		 {
		   calculateMine(r,c-1);
		 } 
		 }}
	   if(c+1<n)
	   {
	   if(gMatrix[r][c+1]!=-2)
		{ 
		 if( gMatrix[r][c+1]!=99)	
		 {
           calculateMine(r,c+1);
		 }
		}   } 
	   if(r+1<m && c-1>=0)
	   {
	   if( gMatrix[r+1][c-1]!=-2)
		{ 
		 if( gMatrix[r+1][c-1]!=99)	
		 {
		   calculateMine(r+1,c-1);
		 }
		}  	  }
	   if(r+1<m)
	   {
	   if( gMatrix[r+1][c]!=-2)
		{ 
		 if( gMatrix[r+1][c]!=99	)
		 {
		   calculateMine(r+1,c);
		 }
		}
	   }
	   if(r+1<m && c+1<n)
	   {
	   if( gMatrix[r+1][c+1]!=-2)
		{ 
		 if( gMatrix[r+1][c+1]!=99	)
		 {
             calculateMine(r+1,c+1);
		 }
		}  	
	   }
		 }	
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

	/**
	 * This reset matches the "New game" buttons in PuzzleView. Keep all three in step.
	 * initializeMatrix also resets Mcount and endShown.
	 */
	private View.OnClickListener myClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		
				 gameWon=false;
			
			   initializeMatrix();  
			 
				   addflag=false;
					 Mineflag=0;
					 
					
					 gamestarted=false;
					 
					 seconds=0;
			pv.invalidate();	
		}

		
	};
	
}
