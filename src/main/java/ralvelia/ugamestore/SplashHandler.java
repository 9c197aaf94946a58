/*
 * Receives the splash timer's messages and enters the main screen if the start activity still
 * exists.
 */
package ralvelia.ugamestore;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SplashHandler extends Handler
{   
    /**
     * A weak reference keeps a pending message from holding the activity in memory.
     */
    private WeakReference activityRef;  
      
    public SplashHandler(UgameStoreStartActivity a) {  
        activityRef = new WeakReference(a);  
    }  
      
    public void handleMessage(Message msg) {  
    	UgameStoreStartActivity activity = (UgameStoreStartActivity)activityRef.get();             
          
        // Nothing happens if the activity was collected or has marked itself destroyed.
        if(activity == null){  
            return;  
        }
        
        if(activity.destroyed){
        	return;
        }
          
        // Codes 1 and 2 both enter the main screen; other codes are ignored.
        switch (msg.what){  
            case 1:               
            	activity.enterMain();  
            break;  
              
            case 2:                
            	activity.enterMain();  
            break;               
        }
    }   
}
