package com.pelvinex.internal;

/**
 * The second help link's counterpart of DefaultBaseModel: a TextValue with no text.
 */
public class SecondaryBaseModel extends TextValue {
    public SecondaryBaseModel() {
        super(null);
    }
}
