/*
 * Entry screen that initializes UCGameSDK in landscape and logs the user in before the game
 * starts. onCreate calls UCInitSetting, and only init result code 0 leads on to UCLogin. Only
 * login code 0 opens SanguoActivity full screen in landscape. Login codes -600 and -10, or a
 * null-listener exception during login, close the activity, while other codes leave it open.
 */
package com.sq.sanguo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.GameParamInfo;

import com.sq.Util.Util;
import com.sq.sanguo.uc.R;

public class UCLoginActivity extends Activity {

    static{ 
        
        // Loads the two native libraries when this class is initialized.
        System.loadLibrary("cocosdenshion");
        System.loadLibrary("cocos2d");
    } 
        
    @Override 
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        
        UCInitSetting();
    }
    
    public void UCInitSetting(){
    	GameParamInfo gpi = new GameParamInfo();
    	gpi.setCpId(20031);
        gpi.setGameId(105634);
        gpi.setServerId(1249);
        //初始化SDK
    	try {
    		UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
            UCGameSDK.defaultSDK().initSDK(getApplicationContext(), UCLogLevel.DEBUG, false, gpi, new UCCallbackListener<String>() {
                @Override
                public void callback(int code, String msg) {
                    Log.v("initSucess", msg);
                    switch (code) {
                    case 0:         //初始化成功
                    	UCLogin();
                        break;
                    default:
                        break;
                    }
                }
        	});
        	
        	
        } catch (UCCallbackListenerNullException e) {
            
        }
    }

        
    public void UCLogin(){
	    try{
	    	UCGameSDK.defaultSDK().login(this, new UCCallbackListener<String>() {
	            @Override
	            public void callback(int code, String msg) {
	                if (code == 0) {
	                	//用户登录成功
	                	TurnToSanguoActivity();
	                }else if (code == -600) {
	                	finish();
	                }else if (code == -10) {
	                	finish();
	                }
	            }
	        }, null, this
	        .getString(R.string.app_name));

	    }catch (UCCallbackListenerNullException e) {
	    	finish();
	    }
        
    }
    
    /**
     * Finishing after starting the game removes the login screen from the back stack.
     */
    protected void TurnToSanguoActivity(){
    	Util.startActivity(this,SanguoActivity.class,"FullScreen","LANDSCAPE");
	    finish();
    }
}
