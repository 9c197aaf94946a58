package ralvelia.ugamestore.customview;

/**
 * Told once when the scratch card has been scratched enough to show its text.
 */
public interface AutoRefreshCallback {
	void onRefresh();
}
