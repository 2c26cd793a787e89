// Stand-in for the offers screen's ad tracker (an outside SDK, not rebuilt here): it keeps the
// advertising id it was handed.
package adtracker;

public class AdTracker {
	public String id;
	public Boolean limited;

	public void setAdvertisingId(String id, boolean limited) {
		this.id = id;
		this.limited = limited;
	}

	public void setAndroidId(String id) {
		this.id = id;
	}
}
