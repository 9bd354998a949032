// Stand-in for the ThreatMetrix TrustDefender SDK (device profiling): no profiling server here, so a
// profile request ends at once with the session id it was given.
package com.threatmetrix.TrustDefender;

public class TrustDefender {

	private static final TrustDefender instance = new TrustDefender();

	private Config config;
	private ProfilingResult result;

	public static TrustDefender getInstance() {
		return instance;
	}

	public synchronized THMStatusCode init(Config config) {
		if (this.config != null) {
			return THMStatusCode.THM_Already_Initialised;
		}
		this.config = config;
		return THMStatusCode.THM_OK;
	}

	public THMStatusCode doProfileRequest(ProfilingOptions options) {
		if (config == null) {
			return THMStatusCode.THM_NotYet;
		}
		result = new ProfilingResult(THMStatusCode.THM_OK, options.sessionId);
		if (options.endNotifier != null) {
			options.endNotifier.complete(result);
		}
		return THMStatusCode.THM_OK;
	}

	public ProfilingResult getResult() {
		return result;
	}

	public void doPackageScan(int timeout) {
	}
}
