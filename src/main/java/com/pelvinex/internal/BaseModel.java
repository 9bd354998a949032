/*
 * BaseMessage subclass with only a no-argument constructor and no state of its own.
 */
package com.pelvinex.internal;

public class BaseModel extends BaseMessage {
    public BaseModel() {
    }
}
