/*
 * Pair of strings that both start null and are set separately; the class exposes no getters.
 */
package com.pelvinex.internal;

public final class KeyValueAttribute
{
    private String attributeKey;

    private String attributeValue;


    public KeyValueAttribute () {
    }

    public final void setAttributeKey (String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public final void setAttributeValue (String attributeValue) {
        this.attributeValue = attributeValue;
    }

}
