/*
 * Waits 1500 ms on the thread that runs it, then posts to the start activity's handler. After a
 * normal wait it sends what 1. If the sleep is interrupted it sends what 2 at once. SplashHandler
 * treats both codes alike.
 */
package ralvelia.ugamestore;

import android.os.Message;

public class SplashDelayTask implements Runnable{

	final UgameStoreStartActivity activity;
	
	
	public SplashDelayTask(UgameStoreStartActivity a){
		activity = a;
	}
	
	
	@Override
	public void run() {
		try {
			Thread.sleep(1500);
			Message message = new Message();  
			message.what = 1;  
			activity.startHandler.sendMessage(message);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Message message = new Message();  
			message.what = 2;  
			activity.startHandler.sendMessage(message);
		}  
		
	}

}
