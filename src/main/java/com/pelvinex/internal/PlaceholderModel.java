/*
 * Empty class that is not final, so it can be subclassed, unlike the empty models beside it.
 */
package com.pelvinex.internal;

public class PlaceholderModel 
{
}
