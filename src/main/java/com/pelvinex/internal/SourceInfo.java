/*
 * Holds eight private source and merchant identifiers, with no constructor arguments, setters or
 * getters in this class.
 */
package com.pelvinex.internal;

public final class SourceInfo {

  private String sourceApiKey;

  private String sourceId;

  private String sourceCustomerId;

  private String merchantReferralUrl;

  private String siteId;

  private String tmSessionId;

  private SdkType subContext;

  private String merchantId;

}
