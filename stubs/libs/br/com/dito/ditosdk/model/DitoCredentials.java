// Stand-in for the Dito SDK (DitoCredentials): the user's ids.
package br.com.dito.ditosdk.model;

public class DitoCredentials {

	public DitoCredentials(String id, String facebookId, String googleId, String twitterId, String reference) {
	}
}
