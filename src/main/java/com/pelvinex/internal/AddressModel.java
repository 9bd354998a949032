/*
 * Message type with two public flags, primary and secondary, both starting false.
 */
package com.pelvinex.internal;

public class AddressModel extends BaseMessage {
    public boolean primary = false;
    public boolean secondary = false;
}
