/*
 * Polls for push messages in a loop on the thread that runs it, until the shared stopped flag is
 * set.
 */
package ralvelia.ugamestore;

class PollingTask implements Runnable{

	final UGamePush push;
	
	PollingTask(UGamePush p){
		push = p;
	}
	
	@Override
	public void run() {
		// pendingCount starts at 0, so the first wait is 15000 ms; after one fetch it is positive
		// and each later wait is 7200000 ms, which is two hours.
		push.pendingCount = 0;
		push.stopped = false;
		// The flag is checked only after a full sleep and fetch, so stopping can take up to one
		// long wait.
		while(!push.stopped){
			try {
				if(push.pendingCount>0){
					Thread.sleep(7200000);
				}else{
					Thread.sleep(15000);
				}
				
				push.pendingCount++;
				push.loadUserInfo();
				push.fetchPushMessages(new PollCallback(PollingTask.this));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
}
