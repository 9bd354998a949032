// Stand-in for the ThreatMetrix TrustDefender SDK (device profiling): the outcome of a profile request.
package com.threatmetrix.TrustDefender;

public class ProfilingResult {

	private final THMStatusCode status;
	private final String sessionId;

	ProfilingResult(THMStatusCode status, String sessionId) {
		this.status = status;
		this.sessionId = sessionId;
	}

	public THMStatusCode getStatus() {
		return status;
	}

	public String getSessionID() {
		return sessionId;
	}
}
