/*
 * Declares the session operations HttpSession forwards: named attributes, id, new-ness, timeout
 * and invalidation.
 */
package com.torrerio.server.components.utility;

import java.util.Enumeration;

public interface ISession
{
    public abstract int getMaxInactiveInterval();

    public abstract void invalidate();

    public abstract boolean isNew();

    public abstract void setMaxInactiveInterval( int interval );

    public abstract String getId();

    public abstract void removeAttribute( String name );

    public abstract Enumeration getAttributeNames();

    public abstract Object getAttribute( String name );

    public abstract void setAttribute( String name, Object value );

}
