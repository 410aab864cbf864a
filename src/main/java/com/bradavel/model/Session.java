/*
 * Empty class with only a no-argument constructor; it holds no state.
 */
package com.bradavel.model;

public final class Session
{
    public Session()
    {
    }
    
}
