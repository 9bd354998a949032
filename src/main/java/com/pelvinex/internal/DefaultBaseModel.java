/*
 * TextValue subclass whose no-argument constructor passes null to the parent constructor.
 */
package com.pelvinex.internal;

public class DefaultBaseModel extends TextValue {

    public DefaultBaseModel() {
        super(null);
    }
}
