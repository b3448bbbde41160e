/*
 * Adapts a servlet HttpSession to ISession while still implementing the full servlet session
 * interface, so one object can be passed to code written against either type. Every method
 * forwards directly to the session given at construction. No state of its own is kept, so results
 * are exactly those of the container's session.
 */
package com.torrerio.server.components.utility;

import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSessionContext;

public class HttpSession implements ISession, javax.servlet.http.HttpSession
{
    private javax.servlet.http.HttpSession httpSession;

    /**
     * The session is stored as given, and every later call dereferences it, so it must not be
     * null.
     */
    public HttpSession( javax.servlet.http.HttpSession session )
    {
        httpSession = session;
    }

    public int getMaxInactiveInterval()
    {
        return httpSession.getMaxInactiveInterval();
    }

    public void invalidate()
    {
        httpSession.invalidate();
    }

    public boolean isNew()
    {
        return httpSession.isNew();
    }

    public void setMaxInactiveInterval( int interval )
    {
        httpSession.setMaxInactiveInterval( interval );
    }

    public String getId()
    {
        return httpSession.getId();
    }

    public void removeAttribute( String name )
    {
        httpSession.removeAttribute( name );
    }

    public Enumeration getAttributeNames()
    {
        return httpSession.getAttributeNames();
    }

    public Object getAttribute( String name )
    {
        return httpSession.getAttribute( name );
    }

    public void setAttribute( String name, Object value )
    {
        httpSession.setAttribute( name, value );
    }

    public long getCreationTime()
    {
        return httpSession.getCreationTime();
    }

    public long getLastAccessedTime()
    {
        return httpSession.getLastAccessedTime();
    }

    /**
     * The value-named methods are the older servlet aliases of the attribute methods and are
     * forwarded the same way.
     */
    public String[] getValueNames()
    {
        return httpSession.getValueNames();
    }

    public void removeValue( String name )
    {
        httpSession.removeValue( name );
    }

    public Object getValue( String name )
    {
        return httpSession.getValue( name );
    }

    public void putValue( String name, Object value )
    {
        httpSession.putValue( name, value );
    }

    public ServletContext getServletContext()
    {
        return httpSession.getServletContext();
    }

    public HttpSessionContext getSessionContext()
    {
        return httpSession.getSessionContext();
    }
}
