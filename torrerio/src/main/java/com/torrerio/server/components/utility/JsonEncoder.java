/*
 * Serialises an arbitrary object graph to JSON text by reflection. write resets the instance's
 * buffer and call stack, then value dispatches on the runtime type. Project enums become integers;
 * strings, characters and classes become escaped quoted text; maps become objects; arrays,
 * iterators and collections become arrays; any other object becomes an object of its public
 * instance fields. Each object is kept on the call stack while it is written, and an object met
 * again while still on the stack is written as null, which stops cycles. Because the buffer
 * belongs to the instance, one instance serves one write at a time.
 */
package com.torrerio.server.components.utility;

import com.torrerio.services.commontypes.Color;
import com.torrerio.services.commontypes.Enum;

import java.beans.Introspector;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class JsonEncoder
{

    /**
     * Holds the output of the current write; write(Object) empties it first, so one encoder can be
     * reused for many writes.
     */
    private StringBuffer buf = new StringBuffer();
    /**
     * Holds the objects currently being written, from outermost to innermost; cyclic compares
     * against them.
     */
    private Stack calls = new Stack();

    private boolean emitClassName = true;

    // character to hex digit map
    private static char[] hex = "0123456789ABCDEF".toCharArray();

    private JsonEncoder( boolean emitClassName )
    {
        this.emitClassName = emitClassName;
    }

    public JsonEncoder()
    {
        this( false );
    }

    public String write( Object o )
    {
        // Clears the buffer and the call stack so each write returns only this object's text.
        buf.setLength( 0 );
        calls.clear();
        value( o );
        return buf.toString();
    }

    /**
     * The primitive overloads bypass the buffer and return Java's text form: write(2.5) gives 2.5
     * and write(true) gives true.
     */
    public String write( long value )
    {
        return String.valueOf(value);
    }

    public String write( double value )
    {
        return String.valueOf(value);
    }

    /**
     * Boxes the char so it takes the object path and comes out quoted and escaped: 'a' gives "a".
     */
    public String write( char value )
    {
        return write( ( Object ) new Character( value ) );
    }

    public String write( boolean value )
    {
        return String.valueOf(value);
    }

    /**
     * The tests run in order and the first match wins, so an object that is both a project Enum
     * and, say, a Map is written as its integer.
     */
    private void value( Object current )
    {
        // null or already being written
        if ( current == null || cyclic( current ) )
        {
            // A list that contains itself comes out as [null], because the inner reference is
            // found on the stack.
            add( "null" );
            return;
        }

        // The object is pushed before dispatch so that any nested reference back to it is caught.
        // It is popped afterwards, so an object repeated side by side, as in [x,x], is written in
        // full both times.
        calls.push( current );

        // 处理枚举
        if ( current instanceof Enum )
        {
            int value = ( ( Enum ) current ).value();
            value( new Integer( value ) );

            // Class
        }
        else if ( current instanceof Class )
        {
            string( current );

            // boolean
        }
        else if ( current instanceof Boolean )
        {
            bool( ( ( Boolean ) current ).booleanValue() );

            // number
        }
        else if ( current instanceof Number )
        {
            add( current );

            // string
        }
        else if ( current instanceof String )
        {
            string( current );

            // char
        }
        else if ( current instanceof Character )
        {
            string( current );

            // map (JavaScript object)
        }
        else if ( current instanceof Map )
        {
            map( ( Map ) current );

            // array
        }
        else if ( current.getClass().isArray() )
        {
            array( current );

            // iterator (Javascript array)
        }
        else if ( current instanceof Iterator )
        {
            array( ( Iterator ) current );

            // collection
        }
        else if ( current instanceof Collection )
        {
            array( ( ( Collection ) current ).iterator() );

            // custom object
        }
        else
        {
            bean( current );
        }

        // If bean throws, this pop is skipped; the next call to write clears the stack anyway.
        calls.pop();
    }

    // check for cyclic references in the object graph
    private boolean cyclic( Object object )
    {
        Iterator i = calls.iterator();
        while ( i.hasNext() )
        {
            if ( object == i.next() )
            {
                return true;
            }
        }
        return false;
    }

    // write out a regular java bean as a Json Object
    private void bean( Object object )
    {
        boolean emitted = false;

        add( "{" );
        try
        {
            Introspector.getBeanInfo( object.getClass() ).getPropertyDescriptors();

            // colors are written as their red, green and blue components
            if ( object.getClass() == Color.class )
            {
                Color color = ( Color ) object;
                // The components pass through add(name, value) as Strings, so they come out
                // quoted: components 255, 0 and 0 give {"red":"255","green":"0","blue":"0"}.
                add( "red", String.valueOf( color.getRed() ) );
                add( ',' );
                add( "green", String.valueOf( color.getGreen() ) );
                add( ',' );
                add( "blue", String.valueOf( color.getBlue() ) );
            }
            else
            {
                // Only public instance fields are written; getters and static constants are
                // ignored. Field order is whatever reflection returns.
                Field[] fields = object.getClass().getFields();
                for ( int i = 0; i < fields.length; i++ )
                {
                    if ( Modifier.isStatic( fields[i].getModifiers() ) )
                    {
                        continue;
                    }
                    // The flag puts a comma before every written field except the first, so
                    // skipped static fields never leave a stray comma.
                    if ( emitted )
                    {
                        add( ',' );
                    }

                    Field field = fields[i];

                    // Each field value goes back through value, so nested beans, lists and maps
                    // are written recursively and share the cycle check.
                    add( field.getName(), field.get( object ) );

                    emitted = true;
                }
            }

        }
        catch ( Exception e )
        {
            // Half-written text is no JSON: the write fails instead.
            throw new IllegalStateException( "Cannot write " + object.getClass().getName() + " as JSON", e );
        }

        add( "}" );
    }

    /**
     * Writes "name": followed by the value; the names are field names or the fixed colour keys.
     */
    private void add( String name, Object value )
    {
        add( '"' );
        add( name );
        add( "\":" );

        if ( value instanceof Enum )
        {
            int intValue = ( ( Enum ) value ).value();
            value( new Integer( intValue ) );
        }
        else
        {
            value( value );
        }
    }

    // write out a Map as a JavaScript Object
    private void map( Map map )
    {
        add( "{" );

        Iterator i = map.entrySet().iterator();
        while ( i.hasNext() )
        {
            Map.Entry entry = ( Map.Entry ) i.next();
            // JSON keys are strings, so every key is written as its quoted text.
            string( String.valueOf( entry.getKey() ) );
            add( ":" );
            value( entry.getValue() );

            // A comma is added only while more entries follow, giving {"a":1,"b":2}.
            if ( i.hasNext() )
            {
                add( ',' );
            }
        }
        add( "}" );
    }

    // write out an iterator as a JavaScript array
    private void array( Iterator i )
    {
        add( "[" );

        while ( i.hasNext() )
        {
            value( i.next() );

            if ( i.hasNext() )
            {
                add( "," );
            }
        }
        add( "]" );
    }

    // write out a Java Array as a JavaScript array
    private void array( Object object )
    {
        add( "[" );

        int length = Array.getLength( object );
        for ( int i = 0; i < length; i++ )
        {
            value( Array.get( object, i ) );
            if ( i < length - 1 )
            {
                add( ',' );
            }
        }
        add( "]" );
    }

    private void bool( boolean value )
    {
        add( value ? "true" : "false" );
    }

    private void string( Object obj )
    {
        add( '"' );

        CharacterIterator it = new StringCharacterIterator( obj.toString() );

        for ( char c = it.first(); c != CharacterIterator.DONE; c = it.next() )
        {
            if ( c == '"' )
            {
                add( "\\\"" );
            }
            else if ( c == '\\' )
            {
                add( "\\\\" );
            }
            else if ( c == '/' )
            {
                add( "\\/" );
            }
            else if ( c == '\b' )
            {
                add( "\\b" );
            }
            else if ( c == '\f' )
            {
                add( "\\f" );
            }
            else if ( c == '\n' )
            {
                add( "\\n" );
            }
            else if ( c == '\r' )
            {
                add( "\\r" );
            }
            else if ( c == '\t' )
            {
                add( "\\t" );
            }
            else if ( Character.isISOControl( c ) )
            {
                unicode( c );
            }
            else
            {
                add( c );
            }
        }

        add( '"' );
    }

    private void add( Object obj )
    {
        buf.append( obj );
    }

    private void add( char ch )
    {
        buf.append( ch );
    }

    private void unicode( char value )
    {
        add( "\\u" );

        int n = value;
        for ( int i = 0; i < 4; ++i )
        {
            int digit = ( n & 0xf000 ) >> 12;
            add( hex[digit] );
            n <<= 4;
        }
    }

}
