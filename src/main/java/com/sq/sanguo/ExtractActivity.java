/*
 * Start-up screen that makes sure the game's resource files are present before launching
 * ShowActivity. onCreate sets XmlFile's external path, then checks that external storage is
 * mounted and that the data directory has at least the threshold free. Either failure leaves a
 * message on screen and stops there. If XmlFile reports the resources already present, the game
 * starts at once. Otherwise InitResource copies them on a background thread, and its result code
 * in nRet selects the game or a failure message.
 */
package com.sq.sanguo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sq.Util.XmlFile;
import com.sq.sanguo.uc.R;

public class ExtractActivity extends Activity{

	private SharedPreferences mPrefs;
	TextView  			TipText;
    ProgressBar     	WaitingBar;
    
	boolean hasSDCard = true;
	private static final boolean InternalSDCard = false;
	/**
	 * 25,165,824 bytes, which is 24 × 1024 × 1024.
	 */
	private long LOW_STORAGE_THRESHOLD = 25165824;
	private int nRet = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.extract);
	    
        TipText 		= findViewById(R.id.Extract_tip);
	    WaitingBar 		= findViewById(R.id.Extract_progressBar);

		boolean hasSd = hasStorage();
		
		String strSDCardPath = Environment.getExternalStorageDirectory().getPath();
		XmlFile.setSDCardPath(strSDCardPath+"/yymingjianguc_low/");
		
	    if(hasSd)
	    {
	    	if(hasEnoughStorage())
	    	{
	    		if(XmlFile.hasResource(getBaseContext()))
	    		{
	    			toGame();
	    		}
	    		else {
	    			new InitResource().execute();
	    		}	  			
	    	}
	    	else
	    	{
	    		TipText.setText(R.string.Extract_low_storage);
	    	    TipText.setVisibility(View.VISIBLE);
	        	
	    	}
	    }
	    else
	    {
    	    // The message was already set by hasStorage.
    	    TipText.setVisibility(View.VISIBLE);
	    }
	}
	
   protected void toGame(){
	   TurnToShowActivity();
   } 
   
   protected void TurnToShowActivity(){
		Intent intent = new Intent(ExtractActivity.this,ShowActivity.class);
		startActivity(intent);
		finish();
   }
   
   void toExtractFailed()
   {
	   TipText.setText(R.string.Extract_extract_fail);	   
   }

   private boolean hasStorage() {
       boolean result = false;
       
       final String state = Environment.getExternalStorageState();

       // An unmounted card gets its own message; every other state that is not mounted gets the
       // no-card message.
       if (!state.equals(Environment.MEDIA_MOUNTED)) 
       {
    	    if (state.equals(Environment.MEDIA_UNMOUNTED)) 
    	    {
     	    	 TipText.setText(getString(R.string.Extract_sacard_unmounted));
    	    }
    	    else
    	    {
     	    	TipText.setText(getString(R.string.Extract_no_sacard));
    	    }
       	    // Clearing hasSDCard lets onKeyDown pass keys through again, so Back can leave this
       	    // error screen.
       	    hasSDCard = false;
       }
       else{
    	   result = true;
       }
       
       return result;
   }
   
    private boolean hasEnoughStorage() {
	   boolean result = false;

	   // Free space is measured on the internal data directory, not on the external storage
	   // checked before.
	   String systemFilesPath = Environment.getDataDirectory().toString();

	   StatFs fs = new StatFs(systemFilesPath);
	   int blocksAvailable;
	   int bytesPerBlock;
	   long bytesAvailable;
	   blocksAvailable = fs.getAvailableBlocks();
	   bytesPerBlock = fs.getBlockSize();
    
	   // Widened to long before multiplying so large volumes don't overflow int. Example: 6,000
	   // blocks × 4,096 bytes = 24,576,000, which is below the threshold, so the low-storage
	   // message shows.
	   bytesAvailable = (long) blocksAvailable * bytesPerBlock;
	   if (bytesAvailable < LOW_STORAGE_THRESHOLD) 
	   {
		   TipText.setText(getString(R.string.Extract_low_storage));
	       TipText.setVisibility(View.VISIBLE);
		   // Also cleared here so keys stop being swallowed on this error screen.
		   hasSDCard = false;
	   }
	   else
	   {
		   	result = true;
   	   }
    
	   return result;
   }
    
   public boolean onKeyDown(int keyCode, KeyEvent event){
	   // Keys are swallowed while the storage checks have passed and no copy has failed, which
	   // covers the extraction itself. After an error they reach the default handling.
	   if(hasSDCard && nRet == 0)
		   return true;

       return super.onKeyDown(keyCode, event);
   }

   private class InitResource extends AsyncTask<Integer, Integer, Integer>
   {
       @Override
       protected void onPreExecute()
       {
       	TipText.setVisibility(View.VISIBLE);
       	WaitingBar.setVisibility(View.VISIBLE);
       }        
           
       @Override
       protected Integer doInBackground(Integer... params)
       {
    	   
           // The copy's result code travels through nRet, where 0 means success. The returned 1 is
           // ignored by onPostExecute.
           nRet = XmlFile.copyResourceFile(ExtractActivity.this);
           return 1;
       }
           
       @Override
       protected void onPostExecute(Integer result)
       {
           WaitingBar.setVisibility(View.GONE);
           if(nRet == 0){
        	   toGame();
           }
           else{
        	   toExtractFailed();
           }
       }
   }
}
