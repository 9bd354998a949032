// Stand-in for the ThreatMetrix TrustDefender SDK (device profiling): the profiling configuration.
package com.threatmetrix.TrustDefender;

import android.content.Context;

public class Config {

	Context context;
	String orgId;
	String fpServer;
	int timeout;
	boolean registerForLocationServices;

	public Config setContext(Context context) {
		this.context = context;
		return this;
	}

	public Config setOrgId(String orgId) {
		this.orgId = orgId;
		return this;
	}

	public Config setFPServer(String fpServer) {
		this.fpServer = fpServer;
		return this;
	}

	public Config setTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	public Config setRegisterForLocationServices(boolean register) {
		this.registerForLocationServices = register;
		return this;
	}
}
