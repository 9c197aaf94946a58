/*
 * Runs on the handler that PackageStatsObserver posts to, and tells the activity's adapter to
 * redraw the list with the sizes just stored.
 */
package ralvelia.ugamestore.subactivity;

class UninstallRefreshRunnable implements Runnable {
    final PackageStatsObserver owner;

    UninstallRefreshRunnable(PackageStatsObserver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.adapter.notifyDataSetChanged();
    }
}
