// Stand-in for the ThreatMetrix TrustDefender SDK (device profiling): status codes.
package com.threatmetrix.TrustDefender;

public enum THMStatusCode {
	THM_OK("Okay"),
	THM_Already_Initialised("Already initialised"),
	THM_NotYet("Not yet"),
	THM_Internal_Error("Internal error");

	private final String desc;

	THMStatusCode(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}
}
