/*
 * Final subclass of BaseMessage that adds no fields or methods of its own.
 */
package com.pelvinex.internal;

public final class FormStateHolderB extends BaseMessage {
}
