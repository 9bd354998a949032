package com.pelvinex.checkout.model.walletservices.external.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The merchant's custom data: name/value pairs passed through to the wallet service.
 */
public final class NvPairs {

    private Map<String, String> nvPair = new LinkedHashMap<String, String>();

    public final void put(String name, String value) {
        nvPair.put(name, value);
    }
}
