// Stand-in for the ThreatMetrix TrustDefender SDK (device profiling): the options of one profile request.
package com.threatmetrix.TrustDefender;

public class ProfilingOptions {

	String sessionId;
	EndNotifier endNotifier;

	public ProfilingOptions setSessionID(String sessionId) {
		this.sessionId = sessionId;
		return this;
	}

	public ProfilingOptions setEndNotifier(EndNotifier endNotifier) {
		this.endNotifier = endNotifier;
		return this;
	}
}
