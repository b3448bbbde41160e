/*
 * Turns layers, layer collections and their settings into JSON text. encode sends collections and
 * layers to hand-built writers and everything else to a new JsonEncoder, which writes public
 * fields by reflection. A collection is written as its own layer fields plus a subLayers array,
 * recursing into nested collections. A layer's setting is encoded by its runtime type: one setting
 * subtype is spelled out field by field, and other settings and all theme kinds go back through
 * encode. The class keeps no state; each call builds its own buffer.
 */
package com.torrerio.server.components.utility;

import com.torrerio.services.commontypes.Layer;
import com.torrerio.services.commontypes.LayerCollection;
import com.torrerio.services.commontypes.LayerSetting;
import com.torrerio.services.commontypes.SuperMapLayerSetting;
import com.torrerio.services.commontypes.Theme;
import com.torrerio.services.commontypes.ThemeDotDensity;
import com.torrerio.services.commontypes.ThemeGraduatedSymbol;
import com.torrerio.services.commontypes.ThemeGraph;
import com.torrerio.services.commontypes.ThemeLabel;
import com.torrerio.services.commontypes.ThemeRange;
import com.torrerio.services.commontypes.ThemeUnique;
import com.torrerio.services.commontypes.WfsLayerSetting;
import com.torrerio.services.commontypes.WmsLayerSetting;

public class Encoder
{
    /**
     * Only static methods are used, so the private constructor keeps the class from being
     * instantiated.
     */
    private Encoder()
    {

    }

    /**
     * Returns null for a null argument, whereas the private helpers return an empty string for
     * null.
     */
    public static String encode( Object obj )
    {
        // A new JsonEncoder is made per call because that encoder keeps its output buffer as
        // instance state.
        JsonEncoder commonEncoder = new JsonEncoder();
        String jsonString = null;

        // 根据不同的对象类型,构造JSON字符串
        if ( obj != null )
        {
            // LayerCollection is tested before Layer because a collection is itself a Layer (it is
            // passed to encodeLayer below); with the tests swapped, a collection would lose its
            // subLayers.
            if ( obj instanceof LayerCollection )
            {
                jsonString = encodeLayerCollection( obj );
            }
            else if ( obj instanceof Layer )
            {
                jsonString = encodeLayer( ( Layer ) obj );
            }
            else
            {
                // Anything else, including settings and themes sent back here by the helpers
                // below, is written from its public fields by reflection.
                jsonString = commonEncoder.write( obj );
            }
        }

        return jsonString;
    }

    /**
     * Builds the collection's own fields with encodeLayer, reopens that object and appends the
     * children as a subLayers array. With two plain children the text ends
     * ,"maxScale":M,"subLayers":[{…},{…}]}, and with no children it ends "subLayers":[]}.
     */
    private static String encodeLayerCollection( Object obj )
    {
        String jsonstr = null;
        if ( obj != null && obj instanceof LayerCollection )
        {
            LayerCollection layerCollection = ( LayerCollection ) obj;
            int count = layerCollection.getCount();

            StringBuffer jsonBuffer = new StringBuffer();

            // 构造子节点
            for ( int i = 0; i < count; i++ )
            {
                Layer layer = layerCollection.get( i );
                // Nested collections recurse through this method, so every level of grouping keeps
                // its own subLayers array.
                if ( layer instanceof LayerCollection )
                {
                    // 如果是子图层集合类型
                    jsonBuffer.append( encodeLayerCollection( layer ) );
                }
                else
                {
                    // 如果是普通类型
                    jsonBuffer.append( encodeLayer( layer ) );
                }

                // Commas go only between children: for a count of 3, a comma follows i = 0 and i =
                // 1 but not i = 2.
                if ( i != count - 1 )
                {
                    jsonBuffer.append( "," );
                }

            }
            // Here encodeLayer writes only the Layer fields that a collection shares with a plain
            // layer.
            String layerCollection2Json = encodeLayer( layerCollection );
            // Removes the closing brace that encodeLayer always ends with for a non-null layer, so
            // the subLayers key lands inside the same object.
            layerCollection2Json = layerCollection2Json.substring( 0, layerCollection2Json.length() - 1 );

            layerCollection2Json += ",\"subLayers\":[";

            // Closes the array first, then the reopened collection object.
            jsonBuffer.append( "]}" );

            jsonstr = layerCollection2Json + jsonBuffer.toString();
        }
        return jsonstr;
    }

    /**
     * Returns an empty string for null. Every entry ends with a comma, and maxScale comes last to
     * close the object. Texts are escaped as JSON strings. Null caption, name, layerSetting and
     * displayFilter are written as null, but a null description is left out.
     */
    private static String encodeLayer( Layer layer )
    {
        StringBuffer jsonBuffer = new StringBuffer();
        if ( layer != null )
        {
            jsonBuffer.append( "{" );
            if ( layer.caption != null )
            {
                jsonBuffer.append( "\"caption\":" );
                jsonBuffer.append( new JsonEncoder().write( layer.caption ) );
                jsonBuffer.append( "," );
            }
            else
            {
                jsonBuffer.append( "\"caption\":null" );
                jsonBuffer.append( "," );

            }
            if ( layer.name != null )
            {
                jsonBuffer.append( "\"name\":" );
                jsonBuffer.append( new JsonEncoder().write( layer.name ) );
                jsonBuffer.append( "," );
            }
            else
            {
                jsonBuffer.append( "\"name\":null," );
            }
            // Booleans and numbers go through StringBuffer.append, so they come out unquoted in
            // Java's text form, such as true or 0.5.
            jsonBuffer.append( "\"isSymbolScalable\":" );
            jsonBuffer.append( layer.isSymbolScalable );
            jsonBuffer.append( "," );
            jsonBuffer.append( "\"minScale\":" );
            jsonBuffer.append( layer.minScale );
            jsonBuffer.append( "," );
            jsonBuffer.append( "\"minVisibleGeometrySize\":" );
            jsonBuffer.append( layer.minVisibleGeometrySize );
            jsonBuffer.append( "," );
            jsonBuffer.append( "\"opaqueRate\":" );
            jsonBuffer.append( layer.opaqueRate );
            jsonBuffer.append( "," );
            jsonBuffer.append( "\"queryable\":" );
            jsonBuffer.append( layer.queryable );
            jsonBuffer.append( "," );
            jsonBuffer.append( "\"visible\":" );
            jsonBuffer.append( layer.visible );
            jsonBuffer.append( "," );

            if ( layer.description != null )
            {
                jsonBuffer.append( "\"description\":" );
                jsonBuffer.append( new JsonEncoder().write( layer.description ) );
                jsonBuffer.append( "," );

            }
            if ( layer.getLayerSetting() != null )
            {
                jsonBuffer.append( "\"layerSetting\":" );
                // The setting is encoded by its runtime type in encodeLayerSetting.
                jsonBuffer.append( encodeLayerSetting( layer.getLayerSetting() ) );
                jsonBuffer.append( "," );
            }
            else
            {
                jsonBuffer.append( "\"layerSetting\":null," );
            }
            if ( layer.displayFilter != null )
            {
                jsonBuffer.append( "\"displayFilter\":" );
                jsonBuffer.append( new JsonEncoder().write( layer.displayFilter ) );
                jsonBuffer.append( "," );
            }
            else
            {
                jsonBuffer.append( "\"displayFilter\":null," );
            }

            // maxScale takes no trailing comma, and the brace after it is the one
            // encodeLayerCollection strips.
            jsonBuffer.append( "\"maxScale\":" );
            jsonBuffer.append( layer.maxScale );
            jsonBuffer.append( "}" );
        }
        return jsonBuffer.toString();
    }

    /**
     * Returns an empty string for null. The subtype tests choose the writer: the first subtype is
     * written field by field, and the rest go to encode.
     */
    private static String encodeLayerSetting( LayerSetting layerSetting )
    {
        StringBuffer jsonBuffer = new StringBuffer();
        if ( layerSetting != null )
        {
            if ( layerSetting instanceof SuperMapLayerSetting )
            {
                jsonBuffer.append( encodeSuperMapLayerSetting( ( SuperMapLayerSetting ) layerSetting ) );
            }
            else if ( layerSetting instanceof WmsLayerSetting )
            {
                // The casts do not select a different overload, because encode takes only Object;
                // this branch, the next one and the last one all end in the reflective writer.
                jsonBuffer.append( encode( ( WmsLayerSetting ) layerSetting ) );
            }
            else if ( layerSetting instanceof WfsLayerSetting )
            {
                jsonBuffer.append( encode( ( WfsLayerSetting ) layerSetting ) );
            }
            else
            {
                jsonBuffer.append( encode( layerSetting ) );
            }
        }
        return jsonBuffer.toString();
    }

    /**
     * Dataset info, join items, style, theme and layer type are left out when null, while
     * brightness, contrast, layerSettingType and opaqueRate are always written. opaqueRate comes
     * last and closes the object.
     */
    private static String encodeSuperMapLayerSetting( SuperMapLayerSetting superMapLayerSetting )
    {
        StringBuffer jsonBuffer = new StringBuffer();
        if ( superMapLayerSetting != null )
        {
            jsonBuffer.append( "{" );
            jsonBuffer.append( "\"brightness\":" );
            jsonBuffer.append( superMapLayerSetting.brightness );
            jsonBuffer.append( "," );
            jsonBuffer.append( "\"contrast\":" );
            jsonBuffer.append( superMapLayerSetting.contrast );
            jsonBuffer.append( "," );

            if ( superMapLayerSetting.datasetInfo != null )
            {
                jsonBuffer.append( "\"datasetInfo\":" );
                jsonBuffer.append( encode( superMapLayerSetting.datasetInfo ) );
                jsonBuffer.append( "," );
            }
            if ( superMapLayerSetting.joinItems != null )
            {
                jsonBuffer.append( "\"joinItems\":" );
                jsonBuffer.append( encode( superMapLayerSetting.joinItems ) );
                jsonBuffer.append( "," );
            }

            jsonBuffer.append( "\"layerSettingType\":" );
            // Enum-like types are written as their integer value(), unquoted.
            jsonBuffer.append( superMapLayerSetting.layerSettingType.value() );
            jsonBuffer.append( "," );

            if ( superMapLayerSetting.style != null )
            {
                jsonBuffer.append( "\"style\":" );
                jsonBuffer.append( encode( superMapLayerSetting.style ) );
                jsonBuffer.append( "," );
            }

            Theme theme = superMapLayerSetting.getTheme();
            if ( theme != null )
            {
                jsonBuffer.append( "\"theme\":" );
                // The theme is dispatched by kind in encodeTheme.
                jsonBuffer.append( encodeTheme( theme ) );
                jsonBuffer.append( "," );
            }

            if ( superMapLayerSetting.superMapLayerType != null )
            {
                jsonBuffer.append( "\"superMapLayerType\":" );
                jsonBuffer.append( superMapLayerSetting.superMapLayerType.value() );
                jsonBuffer.append( "," );
            }
            jsonBuffer.append( "\"opaqueRate\":" );
            jsonBuffer.append( superMapLayerSetting.opaqueRate );
            jsonBuffer.append( "}" );
        }
        return jsonBuffer.toString();
    }

    /**
     * Each of the six theme kinds is passed to encode, whose reflective writer handles it; the
     * casts do not change which method runs. A null theme, or any other kind, gives an empty
     * string.
     */
    private static String encodeTheme( Object theme )
    {
        StringBuffer jsonBuffer = new StringBuffer();

        if ( theme != null )
        {
            if ( theme instanceof ThemeUnique )
            {
                return encode( ( ThemeUnique ) theme );
            }
            if ( theme instanceof ThemeLabel )
            {
                return encode( ( ThemeLabel ) theme );
            }
            if ( theme instanceof ThemeRange )
            {
                return encode( ( ThemeRange ) theme );
            }
            if ( theme instanceof ThemeGraph )
            {
                return encode( ( ThemeGraph ) theme );
            }

            if ( theme instanceof ThemeDotDensity )
            {
                return encode( ( ThemeDotDensity ) theme );
            }

            if ( theme instanceof ThemeGraduatedSymbol )
            {
                return encode( ( ThemeGraduatedSymbol ) theme );
            }
        }
        return jsonBuffer.toString();
    }

}
