// Stand-in for the ThreatMetrix TrustDefender SDK (device profiling): told when a profile request ends.
package com.threatmetrix.TrustDefender;

public interface EndNotifier {

	void complete(ProfilingResult result);
}
