/*
 * Restarts a reload when the attend screen's auto-refresh view fires. onRefresh posts a
 * ReloadRunnable for the activity to the activity's handler, delayed by 500 ms.
 */
package ralvelia.ugamestore.subactivity;

import ralvelia.ugamestore.customview.AutoRefreshCallback;

class AttendRefreshListener
implements AutoRefreshCallback
{
    final AttendActivity activity;

    AttendRefreshListener(AttendActivity attendactivity)
    {
        super();
        activity = attendactivity;
    }

    @Override
    public void onRefresh()
    {
        activity.handler.postDelayed(new ReloadRunnable(this), 500L);
    }
}
