/*
 * Static helpers that read Android connectivity state and the device's carrier access-point table.
 * Each connectivity check asks ConnectivityManager and reports connected only for a non-null,
 * connected NetworkInfo. getCurrentAPN joins the two sources. getTypeName reduces the active
 * network's extra info to a key with matchAPN, and getAPNList reduces each row of the carriers
 * provider the same way. The first row whose key equals the network's key is returned as a copy.
 * The proxy getters pass straight through to android.net.Proxy.
 */
package com.DorroZa;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.widget.Toast;

import com.sq.sanguo.uc.R;

import java.util.ArrayList;
import java.util.List;

public class NetUtils {
	
    /**
     * Content URI of the system carriers table that getAPNList queries.
     */
    final static Uri uri = Uri.parse("content://telephony/carriers");
    
    /**
     * Keys that matchAPN returns. They are public and not final, so reassigning one changes both
     * the substring matching and the key that is returned.
     */
    public static String CMWAP = "cmwap";
    
    public static String CMNET = "cmnet";
    
    public static String GWAP_3 = "3gwap";
    
    public static String GNET_3 = "3gnet";
    
    public static String UNIWAP = "uniwap";
    
    public static String UNINET = "uninet";
    
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm =(ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info !=null && info.isConnected());
     }
    
    public static boolean isWifiConnected(Context ctx){
        ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE); 
        NetworkInfo WIFIInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (WIFIInfo != null && WIFIInfo.isConnected()) ;
    }
    
    public static boolean isMobileConnected(Context ctx){
        ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo MobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return (MobileInfo != null && MobileInfo.isConnected());
          
    }

    public static String getProxyHost(Context ctx){
        return Proxy.getHost(ctx);
    }
    
    public static int getProxyPort(Context ctx){
        return Proxy.getPort(ctx);
    }
    
    /**
     * Returns a copy of the first APN in list order whose key equals the active network's key, or
     * null if none matches. With no active network the key is empty, so a row whose name reduced
     * to empty would match.
     */
    public static APN getCurrentAPN(Activity activity){
    	String typename = getTypeName(activity);
    	APN apn = null;
    	List<APN> list = getAPNList(activity);
    	for(APN a : list){
    		if(a.apn.equals(typename)){
    			apn = a.Copy();
    			break;
    		}
    	}
    	return apn;
    }
    
    public static String getTypeName(Activity activity){
    	ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo info = cm.getActiveNetworkInfo();
    	String typeName = "";
    	if(info != null){
    		typeName = info.getExtraInfo();
    	}else{
			Toast.makeText(activity, activity.getString(R.string.Login_net_invalable), Toast.LENGTH_SHORT).show();
		}
    	return matchAPN(typeName);
    }
    
    
    public static List<APN> getAPNList(Activity activity)
    {
        final String[] projection = new String[] {"_id,apn,type,current,proxy,port"};
        Cursor cr = activity.getContentResolver().query(uri, projection,null,null,null);
        List<APN> list = new ArrayList<APN>();
        // A null cursor yields an empty list, and the cursor is closed once all rows are read. The
        // current column is not copied into APN.
        while( cr!=null && cr.moveToNext()){
            APN apn = new APN();
            apn.id = cr.getString(cr.getColumnIndex( "_id" ));
            // Stored as a matchAPN key so it can be compared directly with getTypeName's result.
            apn.apn = matchAPN(cr.getString(cr.getColumnIndex( "apn" )));
            apn.type = cr.getString(cr.getColumnIndex( "type" ));
            apn.proxy = cr.getString(cr.getColumnIndex( "proxy" ));
            apn.port = cr.getString(cr.getColumnIndex( "port" ));
            list.add(apn);
        }
        if(cr!=null){
            cr.close();
        }
        return list;
    }


	private static String matchAPN(String currentName){
		String result = "";
		// Null or empty names map to the empty key.
		if("".equals(currentName) || currentName == null){
			return result;
		}else{
			// Lowercasing makes the substring test case-insensitive, e.g. "CMWAP" becomes "cmwap"
			// and returns CMWAP. The checks run in a fixed order and the first substring found
			// wins, so a name containing both "cmnet" and "cmwap" maps to CMNET. A name containing
			// none of the keys and not "default" maps to the empty string.
			currentName = currentName.toLowerCase();
			if(currentName.contains(CMNET)){
				result = CMNET;
			}else if(currentName.contains(CMWAP)){
				result = CMWAP;
			}else if(currentName.contains(GNET_3)){
				result = GNET_3;
			}else if(currentName.contains(GWAP_3)){
				result = GWAP_3;
			}else if(currentName.contains(UNINET)){
				result = UNINET;
			}else if(currentName.contains(UNIWAP)){
				result = UNIWAP;
			}else if(currentName.contains("default")){
				result = "default";
			}else{
				result = "";
			}
		}
		return result;
	}
	

    /**
     * Holder for one carriers row. Copy builds a new object with the same five field values, which
     * getCurrentAPN returns so callers don't hold the list's own entry.
     */
    public static class APN{
    	public String id;
    	public String apn;
        public String type;
        public String proxy;
        public String port; 
        
        public APN Copy(){
        	APN a = new APN();
        	a.id = this.id;
        	a.apn = this.apn;
        	a.type = this.type;
        	a.proxy = this.proxy;
        	a.port = this.port;
        	return a;
        }
    }
}
