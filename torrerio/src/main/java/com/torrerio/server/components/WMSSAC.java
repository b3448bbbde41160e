/*
 * Acts as a client for an OGC Web Map Service: it fetches and parses the service's GetCapabilities
 * XML, turns the result into default map and query parameters, then composes GetMap URLs and sends
 * GetFeatureInfo requests. The constructor must succeed first, because it stores the parsed
 * capabilities from which mapParam, layers and queryParam are derived, and most later methods read
 * those fields. The navigation methods pan, zoom, viewEntire and viewByBounds change the view
 * bounds of the shared mapParam and hand it to getMap, which only builds a URL string and contacts
 * no server. query fills gaps in a caller's WmsQueryParam and passes it to getFeatureInfo, which
 * performs the HTTP request and reads each fields element of the response.
 */
package com.torrerio.server.components;

import com.torrerio.services.commontypes.Point2D;
import com.torrerio.services.commontypes.Rect2D;
import com.torrerio.services.commontypes.ogc.WmsCapabilities;
import com.torrerio.services.commontypes.ogc.WmsFeatureInfo;
import com.torrerio.services.commontypes.ogc.WmsLayer;
import com.torrerio.services.commontypes.ogc.WmsMapParam;
import com.torrerio.services.commontypes.ogc.WmsQueryParam;
import com.torrerio.services.utility.Tool;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * <p>
 * WMS客户端，提供getCapabilities()、getMap()以及getFeatureInfo()等功能。
 * </p>
 */
public class WMSSAC implements IWms, Serializable {
    /**
     * The current display state. The navigation methods and showLayers change it in place, and
     * getWmsMapParam returns this same object, so a change a caller makes to it shows up in the
     * next URL built.
     */
    private WmsMapParam mapParam;

    /**
     * Query defaults built once in the constructor. changeQueryLayers rewrites its query_layers,
     * while query works only with the parameter it is given.
     */
    private WmsQueryParam queryParam;

    /**
     * Parsed service description, assigned by the constructor. getCapabilities returns a new
     * object and does not write this field itself.
     */
    private WmsCapabilities capabilities = null;

    // 图层列表
    private List layers = null;

    // 服务url
    private String url = null;

    // 地图服务的版本，默认为1.0.0版
    private String version = "1.0.0";

    /**
     * Each instance builds its own factory through createFactory. getCapabilities and
     * getFeatureInfo draw a fresh DocumentBuilder from it for every request.
     */
    private DocumentBuilderFactory factory = createFactory();

    /**
     * 更新序列，初始值为""，即任何情况下都发回XML文件。
     */
    private String updateDateSequence = "";

    // 创建不加载外部实体和外部DTD的解析工厂
    private static DocumentBuilderFactory createFactory()
    {
        // The JAXP lookup picks whichever parser implementation is configured for the runtime.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try
        {
            // The two SAX features keep general and parameter entities that point outside the
            // document from being resolved, and the third keeps the parser from fetching an
            // external DTD. All three calls share one try, so if the implementation rejects one
            // feature, the ones after it are left unset, and the factory is returned either way.
            factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            factory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
        }
        catch ( ParserConfigurationException e )
        {
            e.printStackTrace();
        }
        return factory;
    }

    /**
     * 构造函数，服务url必须指定。构造时通过getCapabilities获取服务参数，并据此初始化地图参数、图层和查询参数。
     * 
     * @param p_url
     *            String
     * @param p_version
     *            String
     */
    public WMSSAC( String p_url, String p_version )
    {
        // Both null and the empty string are rejected before any request is made.
        if ( p_url == null || p_url.length() == 0 )
        {
            throw new IllegalArgumentException( "提供WMS服务的不能url为空。" );
        }
        this.url = p_url;
        // A null or empty version keeps the field default, so a client made with ("svc", null)
        // asks for version 1.0.0.
        if ( p_version != null && p_version.length() > 0 )
        {
            this.version = p_version;
        }
        // 初始化capabilities.
        try
        {
            // url and version must be assigned before this call, because getCapabilities builds
            // its request from both.
            this.capabilities = getCapabilities(); // 使用getCapabilities方法来给capabilities赋值
        }
        catch ( Exception e )
        {
            // A client without capabilities would have no map, layers or query to work on.
            throw new IllegalArgumentException( "无法从该url获取WMS服务的能力信息：" + p_url, e );
        }
        // The defaults are derived in this order: map parameters, then the layer list, then query
        // parameters. getDefaultQueryParam builds its own default map parameters rather than
        // reading this.mapParam.
        if ( this.capabilities != null )
        {
            // 初始化MapParam.
            this.mapParam = getDefaultWmsMapParam();
            // 初始化layers.
            getDefaultLayers();
            // 初始化QueryParam
            this.queryParam = getDefaultQueryParam();
        }
    }

    /**
     * 实现地图的平移功能，返回平移之后的地图文件 (URL+File)
     * 
     * @param dx
     *            double
     * @param dy
     *            double
     * @return String
     * @throws Exception
     *             if something went wrong
     */
    public String pan( double dx, double dy ) throws Exception
    {
        // Works on a copy of the bounds and takes the center before the shift, moving both by the
        // same offsets. With bounds (0,0)-(10,10), dx 2 and dy -1, the bounds become (2,-1)-(12,9)
        // and the center moves from (5,5) to (7,4).
        Rect2D viewBounds = new Rect2D( this.mapParam.viewBounds );
        Point2D center = viewBounds.getCenter();
        viewBounds.leftBottom.x = viewBounds.leftBottom.x + dx;
        viewBounds.rightTop.x = viewBounds.rightTop.x + dx;
        viewBounds.leftBottom.y = viewBounds.leftBottom.y + dy;
        viewBounds.rightTop.y = viewBounds.rightTop.y + dy;
        center.x = center.x + dx;
        center.y = center.y + dy;
        // Fresh copies are stored, so the local objects are not shared with mapParam.
        this.mapParam.center = new Point2D( center );
        this.mapParam.viewBounds = new Rect2D( viewBounds );
        // Returns the GetMap URL for the shifted view; no request is sent here.
        return getMap( this.mapParam );
    }

    /**
     * 实现地图的缩放功能
     * 
     * @param nScale
     *            double
     * @return String URL+Filename
     * @throws Exception
     */
    public String zoom( double nScale ) throws Exception
    {
        // Scales width and height by nScale around the unchanged center, so values below 1 narrow
        // the view and values above 1 widen it. With bounds (0,0)-(10,20) and nScale 0.5, the
        // center stays (5,10) and the new bounds are (2.5,5)-(7.5,15). Only viewBounds is
        // replaced; mapParam.center is left as it was, which still matches because the center does
        // not move.
        Rect2D viewBounds = new Rect2D( this.mapParam.viewBounds );
        Point2D center = viewBounds.getCenter();
        double dbleWidth = viewBounds.rightTop.x - viewBounds.leftBottom.x;
        double dbleHeight = viewBounds.rightTop.y - viewBounds.leftBottom.y;
        double dbleWidthNew = dbleWidth * nScale;
        double dbleHeightNew = dbleHeight * nScale;
        viewBounds.leftBottom.x = center.x - dbleWidthNew / 2.0;
        viewBounds.rightTop.x = center.x + dbleWidthNew / 2.0;
        viewBounds.leftBottom.y = center.y - dbleHeightNew / 2.0;
        viewBounds.rightTop.y = center.y + dbleHeightNew / 2.0;
        this.mapParam.viewBounds = new Rect2D( viewBounds );
        return getMap( this.mapParam );
    }

    /**
     * 实现地图的全幅功能,将整个地图的范围全部显示在组件上。
     * 
     * @return String URL+Filename
     * @throws Exception
     */
    public String viewEntire() throws Exception
    {
        // 设置显示范围为地图的全幅范围
        this.mapParam.viewBounds = new Rect2D( getDefaultWmsMapParam().mapBounds );
        // The full extent comes from a freshly built default, that is, the bounds of the first
        // capabilities layer. The image size is reset to the same 580 by 450 the defaults use,
        // discarding any size the caller set.
        this.mapParam.imageHeight = 450;
        this.mapParam.imageWidth = 580;
        this.mapParam.center = this.mapParam.viewBounds.getCenter();
        return getMap( this.mapParam );
    }

    /**
     * 实现地图的范围显示功能, 根据给定的rect2D类 将地图显示在组件上。
     * 
     * @param rect2D
     *            Rect2D
     * @return String URL+Filename
     * @throws Exception
     */
    public String viewByBounds( Rect2D rect2D ) throws Exception
    {
        // A null argument leaves the current bounds and just rebuilds the URL; the center is not
        // recalculated in either case.
        if ( rect2D != null )
        {
            this.mapParam.viewBounds = new Rect2D( rect2D );
        }
        return getMap( this.mapParam );
    }

    /**
     * 获得WMS服务URL所提供的服务的参数组织在WmsCapabilities类中，返回该类
     * 
     * @return WmsCapabilities
     * @throws Exception
     */
    public WmsCapabilities getCapabilities() throws Exception
    {
        // Sends GetCapabilities synchronously over a URLConnection, parses the reply with the
        // factory from createFactory, and walks the direct children of each Capability element.
        // Request gives the map and feature info formats, Exception gives the exception formats,
        // and Layer gives the title, SRS and sublayers.
        URLConnection con;
        InputStream in = null;
        WmsCapabilities capabilities = null;
        double dbleProjectionMinX = 0;
        double dbleProjectionMinY = 0;
        double dbleProjectionMaxX = 0;
        double dbleProjectionMaxY = 0;
        // The constructor always sets a non-null version, so this fallback covers only a field
        // nulled later.
        if ( this.version == null )
        {
            this.version = "1.0.0";
        }
        String baseUrl = this.url;
        // Joins parameters onto the service URL: a "?" is added when there is none, and an "&" is
        // added when the URL already carries a parameter. "svc" becomes "svc?VERSION=...", and
        // "svc?map=a" becomes "svc?map=a&VERSION=...".
        if ( this.url.indexOf( "?" ) == -1 )
        {
            baseUrl += "?";
        }
        if ( this.url.indexOf( "=" ) != -1 )
        {
            baseUrl += "&";
        }
        String request = baseUrl + "VERSION=" + this.version + "&SERVICE=WMS&REQUEST=GetCapabilities";
        // 追加更新序列，未设置时置为空.
        if ( this.updateDateSequence != null && this.updateDateSequence.length() > 0 )
        {
            // The parameter is sent with an empty value when no sequence is set; per the field
            // note, an empty sequence asks the server to send the full XML.
            request += "&UPDATESEQUENCE=" + this.updateDateSequence;
        }
        else
        {
            request += "&UPDATESEQUENCE=";
        }
        try
        {
            URL sendUrl = new URL( request );
            // setDefaultUseCaches, called next, sets the default for URLConnections opened
            // afterwards, not only for this one.
            con = sendUrl.openConnection();
            // 设置默认的cache属性
            con.setDefaultUseCaches( true );
            in = con.getInputStream();
            InputSource source = new InputSource( in );
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse( source );
            capabilities = new WmsCapabilities();
            capabilities.version = this.version;
            // The list starts empty, so layers can be added below and callers get an empty list
            // rather than null when no Layer is found.
            capabilities.layers = new ArrayList<WmsLayer>();
            if ( document != null )
            {
                capabilities.xmlDoc = document;
            }
            // 获取capbilites节点
            NodeList capabilityNodeList = document.getElementsByTagName( "Capability" );
            // getElementsByTagName searches the whole document in order, so every Capability
            // element is read. Of its direct children, only those named Request, Exception or
            // Layer are used.
            if ( capabilityNodeList != null )
            {
                for ( int i = 0; i < capabilityNodeList.getLength(); i++ )
                {
                    Node capabilityNode = capabilityNodeList.item( i );
                    if ( capabilityNode.getNodeName().equals( "Capability" ) )
                    {
                        NodeList childs = capabilityNode.getChildNodes();
                        for ( int j = 0; j < childs.getLength(); j++ )
                        {
                            Node child = childs.item( j );
                            if ( child.getNodeName().equals( "Request" ) )
                            {
                                NodeList request_childs = child.getChildNodes();
                                for ( int jj = 0; jj < request_childs.getLength(); jj++ )
                                {
                                    Node request_child = request_childs.item( jj );
                                    // Accepts both request names, "Map" as used by WMS 1.0.0 and
                                    // "GetMap" as used by later versions. The formats of all its
                                    // Format elements are gathered into mapFormats.
                                    if ( request_child != null
                                         && ( request_child.getNodeName().equals( "GetMap" ) || request_child.getNodeName().equals(
                                                                                                                                    "Map" ) ) )
                                    {
                                        // Formats from every Format child of this request gather
                                        // in one list.
                                        NodeList map_childs = request_child.getChildNodes();
                                        List formatTypes = new ArrayList();
                                        for ( int k = 0; k < map_childs.getLength(); k++ )
                                        {
                                            Node map_child_format = map_childs.item( k );
                                            // A format is an empty element inside Format, named
                                            // after it, or the text of Format itself. White space
                                            // between the elements is passed over.
                                            if ( map_child_format.getNodeName().equals( "Format" ) )
                                            {
                                                NodeList Format_childs = map_child_format.getChildNodes();
                                                for ( int ll = 0; ll < Format_childs.getLength(); ll++ )
                                                {
                                                    Node type = Format_childs.item( ll );
                                                    String format = type instanceof Element ? type.getNodeName() : type.getNodeValue().trim();
                                                    if ( format.length() > 0 )
                                                    {
                                                        formatTypes.add( format );
                                                    }
                                                }
                                                // The array is rebuilt after each Format element
                                                // from everything gathered so far, so it ends up
                                                // holding all of them.
                                                // <Format><PNG/><JPEG/></Format> yields {PNG, JPEG},
                                                // and two elements <Format>image/png</Format> and
                                                // <Format>image/jpeg</Format> yield {image/png,
                                                // image/jpeg}.
                                                capabilities.mapFormats = (String[])formatTypes.toArray( new String[formatTypes.size()] );
                                            }
                                        }
                                    }
                                    else if ( request_child != null
                                              && ( request_child.getNodeName().equals( "GetFeatureInfo" ) || request_child.getNodeName().equals(
                                                                                                                                                "FeatureInfo" ) ) )
                                    {
                                        // Same gathering as for GetMap, stored in
                                        // featureInfoFormats. The first entry becomes the default
                                        // info_format in getDefaultQueryParam.
                                        NodeList featureInfo_childs = request_child.getChildNodes();
                                        List formatTypes = new ArrayList();
                                        for ( int m = 0; m < featureInfo_childs.getLength(); m++ )
                                        {
                                            Node featureInfo_child_format = featureInfo_childs.item( m );
                                            if ( featureInfo_child_format.getNodeName().equals( "Format" ) )
                                            {
                                                NodeList Format_childs = featureInfo_child_format.getChildNodes();
                                                for ( int n = 0; n < Format_childs.getLength(); n++ )
                                                {
                                                    Node type = Format_childs.item( n );
                                                    String format = type instanceof Element ? type.getNodeName() : type.getNodeValue().trim();
                                                    if ( format.length() > 0 )
                                                    {
                                                        formatTypes.add( format );
                                                    }
                                                }
                                                capabilities.featureInfoFormats = (String[])formatTypes.toArray( new String[formatTypes.size()] );
                                            }
                                        }
                                    }
                                }
                            }
                            else if ( child.getNodeName().equals( "Exception" ) )
                            {
                                // Each Format here contributes only the value of its first child,
                                // normally its text; an empty Format element is skipped.
                                NodeList exceptionTypeNodeList = child.getChildNodes();
                                List exceptionTypes = new ArrayList();
                                for ( int k = 0; k < exceptionTypeNodeList.getLength(); k++ )
                                {
                                    Node exceptionTypeNode = exceptionTypeNodeList.item( k );
                                    if ( exceptionTypeNode.getNodeName().equals( "Format" ) )
                                    {
                                    	if(! exceptionTypeNode.hasChildNodes() )
                                    	{
                                    		continue;
                                    	}
                                        exceptionTypes.add( exceptionTypeNode.getFirstChild().getNodeValue() );
                                    }
                                }
                                capabilities.exceptionTypes = (String[])exceptionTypes.toArray( new String[exceptionTypes.size()] );
                            }
                            else if ( child.getNodeName().equals( "Layer" ) )
                            {
                                // The Title and SRS of this top Layer describe the whole map; when
                                // several SRS elements appear, the last one is kept. Each direct
                                // child Layer becomes one WmsLayer. The top Layer itself is not
                                // listed, and Layers nested deeper than one level are not read.
                                NodeList layerElements = child.getChildNodes();
                                for ( int k = 0; k < layerElements.getLength(); k++ )
                                {
                                    Node layerElement = layerElements.item( k );
                                    if ( layerElement != null && layerElement.getNodeName().equals( "Title" ) )
                                    {
                                    	if(! layerElement.hasChildNodes() )
                                    	{
                                    		continue;
                                    	}
                                        capabilities.mapTitle = layerElement.getFirstChild().getNodeValue();
                                    }
                                    else if ( layerElement != null && layerElement.getNodeName().equals( "SRS" ) )
                                    {
                                    	if(! layerElement.hasChildNodes() )
                                    	{
                                    		continue;
                                    	}
                                        capabilities.srs = layerElement.getFirstChild().getNodeValue();
                                    }
                                    else if ( layerElement != null && layerElement.getNodeName().equals( "Layer" ) )
                                    {
                                        WmsLayer layer = new WmsLayer();
                                        // getAttribute returns an empty string when the attribute
                                        // is absent, so queryable is set true only for the exact
                                        // value "1".
                                        if ( ( (Element)layerElement ).getAttribute( "queryable" ).equals( "1" ) )
                                        {
                                            layer.queryable = true;
                                        }
                                        NodeList layer_Elements = layerElement.getChildNodes();
                                        if ( layer_Elements != null && layer_Elements.getLength() > 0 )
                                        {
                                            for ( int m = 0; m < layer_Elements.getLength(); m++ )
                                            {
                                                Node element = layer_Elements.item( m );
                                                if ( element.getNodeName().equals( "Name" ) )
                                                {
                                                	if(! element.hasChildNodes() )
                                                	{
                                                		continue;
                                                	}
                                                    layer.name = element.getFirstChild().getNodeValue();
                                                }
                                                else if ( element.getNodeName().equals( "Title" ) )
                                                {
                                                	if(! element.hasChildNodes() )
                                                	{
                                                		continue;
                                                	}
                                                    layer.title = element.getFirstChild().getNodeValue();
                                                }
                                                else if ( element.getNodeName().equals( "LatLonBoundingBox" ) )
                                                {
                                                    // LatLonBoundingBox and BoundingBox both write
                                                    // mapBounds, so whichever comes later among a
                                                    // layer's children wins. A box whose four values are
                                                    // all zero leaves mapBounds as it was. The four
                                                    // coordinate variables are shared across layers but
                                                    // are reassigned before each use.
                                                    dbleProjectionMinX = Tool.parseDouble( ( (Element)element ).getAttribute( "minx" ) );
                                                    dbleProjectionMinY = Tool.parseDouble( ( (Element)element ).getAttribute( "miny" ) );
                                                    dbleProjectionMaxX = Tool.parseDouble( ( (Element)element ).getAttribute( "maxx" ) );
                                                    dbleProjectionMaxY = Tool.parseDouble( ( (Element)element ).getAttribute( "maxy" ) );
                                                    if ( dbleProjectionMinX != 0 || dbleProjectionMinY != 0 || dbleProjectionMaxX != 0
                                                         || dbleProjectionMaxY != 0 )
                                                    {
                                                        // 从WMS服务中，获得图层范围
                                                        layer.mapBounds = new Rect2D( dbleProjectionMinX, dbleProjectionMinY,
                                                                                      dbleProjectionMaxX, dbleProjectionMaxY );
                                                    }
                                                }
                                                else if ( element.getNodeName().equals( "BoundingBox" ) )
                                                {
                                                    dbleProjectionMinX = Tool.parseDouble( ( (Element)element ).getAttribute( "minx" ) );
                                                    dbleProjectionMinY = Tool.parseDouble( ( (Element)element ).getAttribute( "miny" ) );
                                                    dbleProjectionMaxX = Tool.parseDouble( ( (Element)element ).getAttribute( "maxx" ) );
                                                    dbleProjectionMaxY = Tool.parseDouble( ( (Element)element ).getAttribute( "maxy" ) );
                                                    if ( dbleProjectionMinX != 0 || dbleProjectionMinY != 0 || dbleProjectionMaxX != 0
                                                         || dbleProjectionMaxY != 0 )
                                                    {
                                                        // 从WMS服务中，获得图层范围
                                                        layer.mapBounds = new Rect2D( dbleProjectionMinX, dbleProjectionMinY,
                                                                                      dbleProjectionMaxX, dbleProjectionMaxY );
                                                    }
                                                }
                                            }
                                        }
                                        // A layer is added even without a Name; the layer list
                                        // helpers skip such entries when building request strings.
                                        capabilities.layers.add( layer );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch ( Exception e )
        {
            // An unreachable service or a document that cannot be read is the caller's to handle.
            throw e;
        }
        finally
        {
            // The stream is closed after both success and failure, and an error while closing is
            // only printed.
            try
            {
                in.close();
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
        }
        // A fresh object on each call; the constructor is what stores it in the capabilities
        // field.
        return capabilities;
    }

    /**
     * Sends the GetFeatureInfo request synchronously and reads the reply as XML. Each direct child
     * named fields of any FeatureInfoResponse element becomes one WmsFeatureInfo, whose field
     * names and values are that element's attributes; other response layouts yield nothing.
     */
    public WmsFeatureInfo[] getFeatureInfo( WmsQueryParam queryParam ) throws Exception
    {
        URLConnection con;
        org.xml.sax.InputSource source;
        DocumentBuilder builder;
        Document doc = null;
        InputStream in = null;
        WmsFeatureInfo featureInfo = null;
        List featureInfos = new ArrayList();
        // Unlike the constructor's check, this also replaces an empty version.
        if ( version == null || version.length() == 0 )
        {
            version = "1.0.0";
        }
        // buildQueryRequest adds the "?" or "&" joiner itself, so the service URL is prefixed
        // unchanged.
        String request = url + buildQueryRequest( queryParam );
        try
        {
            URL sendUrl = new URL( request );
            con = sendUrl.openConnection();
            // 设置默认的cache属性
            con.setDefaultUseCaches( true );
            in = con.getInputStream();
            source = new InputSource( in );
            builder = factory.newDocumentBuilder();
            doc = builder.parse( source );
            NodeList featureInfoResponseNodeList = doc.getElementsByTagName( "FeatureInfoResponse" );
            if ( featureInfoResponseNodeList != null )
            {
                for ( int i = 0; i < featureInfoResponseNodeList.getLength(); i++ )
                {
                    Node featureInfoResponse = featureInfoResponseNodeList.item( i );
                    if ( featureInfoResponse.getNodeName().equals( "FeatureInfoResponse" ) )
                    {
                        NodeList fields = featureInfoResponse.getChildNodes();
                        for ( int j = 0; j < fields.getLength(); j++ )
                        {
                            Node field = fields.item( j );
                            if ( field.getNodeName().equals( "fields" ) )
                            {
                                featureInfo = new WmsFeatureInfo();
                                featureInfo.version = this.version;
                                // Names and values go into parallel arrays at the same index, so
                                // <fields NAME="a" ID="3"/> gives names NAME and ID with values a
                                // and 3. Their order is that of the NamedNodeMap, which DOM does
                                // not tie to document order.
                                NamedNodeMap attributes = ( (Element)field ).getAttributes();
                                String[] fieldNames = new String[attributes.getLength()];
                                String[] fieldValues = new String[attributes.getLength()];
                                for ( int k = 0; k < attributes.getLength(); k++ )
                                {
                                    String fieldName = attributes.item( k ).getNodeName();
                                    String fieldValue = ( (Element)field ).getAttribute( fieldName );
                                    fieldNames[k] = fieldName;
                                    fieldValues[k] = fieldValue;
                                }
                                featureInfo.fields = fieldNames;
                                featureInfo.fieldValues = fieldValues;
                                featureInfos.add( featureInfo );
                            }
                        }
                    }
                }
            }
        }
        catch ( Exception e )
        {
            // A failed request is not an empty result.
            throw e;
        }
        finally
        {
            try
            {
                in.close();
            }
            catch ( Exception e )
            {}
        }
        // A response without fields elements gives an empty array, not null.
        return (WmsFeatureInfo[])featureInfos.toArray( new WmsFeatureInfo[featureInfos.size()] );
    }

    /**
     * Builds only the query part of a GetFeatureInfo URL. It uses this client's url to pick the
     * joiner and its version field for VERSION, and takes every other value from the given
     * parameters. Values are appended as they stand, without URL encoding, and a null String
     * appends the text null.
     */
    private String buildQueryRequest( WmsQueryParam queryParam )
    {
    	StringBuffer strRequestBuffer = new StringBuffer( "" );
        // 根据服务url中是否已有参数，决定请求参数的连接符
        if ( this.url.indexOf( "?" ) == -1 )
        {
        	strRequestBuffer.append( "?" );
        }
        if ( this.url.indexOf( "=" ) != -1 )
        {
        	strRequestBuffer.append( "&" );
        }
        strRequestBuffer.append( "VERSION=" );
        strRequestBuffer.append( this.version );
        strRequestBuffer.append( "&REQUEST=" );
        strRequestBuffer.append( "GetFeatureInfo" );
        strRequestBuffer.append( "&LAYERS=" );
        strRequestBuffer.append( queryParam.layers );
        // CRS总是给出空
        strRequestBuffer.append( "&CRS=" );
        // BBOX comes from viewBounds in minx,miny,maxx,maxy order, as produced by toBBOX.
        strRequestBuffer.append( "&BBOX=" );
        strRequestBuffer.append( toBBOX( queryParam.viewBounds ) );
        strRequestBuffer.append( "&WIDTH=" );
        strRequestBuffer.append( queryParam.imageWidth );
        strRequestBuffer.append( "&HEIGHT=" );
        strRequestBuffer.append( queryParam.imageHeight );
        strRequestBuffer.append( "&QUERY_LAYERS=" );
        strRequestBuffer.append( queryParam.query_layers );
        strRequestBuffer.append( "&INFO_FORMAT=" );
        strRequestBuffer.append( queryParam.info_format );
        strRequestBuffer.append( "&X=" ); // 查询点X坐标
        strRequestBuffer.append( queryParam.x ); // 查询点X坐标
        strRequestBuffer.append( "&Y=" ); // 查询点Y坐标
        strRequestBuffer.append( queryParam.y ); // 查询点y坐标
        // A null or empty exceptions value falls back to the OGC XML service exception format, the
        // same default buildMapRequest uses.
        if ( queryParam.exceptions != null && queryParam.exceptions.length() > 0 )
        {
        	strRequestBuffer.append( "&EXCEPTIONS=" );
        	strRequestBuffer.append( queryParam.exceptions );
        }
        else
        {
        	strRequestBuffer.append( "&EXCEPTIONS=application/vnd.ogc.se_xml" );
        }
        return strRequestBuffer.toString();
    }

    /**
     * 返回客户端操作的参数，地图显示参数。这里返回的是最新构造的mapParam对应最新操作的参数
     * 
     * @return WmsMapParam
     */
    public WmsMapParam getWmsMapParam()
    {
        // The live field is returned, not a copy.
        return this.mapParam;
    }

    public String getMapImage() throws Exception
    {
        // Every call fails; within this class, the map is available only as the URL that getMap
        // returns.
        throw new UnsupportedOperationException( "not implement" );
    }

    public List getLayers() throws Exception
    {
        // The constructor already fills the list, so this rebuilds it from the capabilities only
        // when it was never set.
        if ( this.layers == null )
        {
            getDefaultLayers();
        }
        return this.layers;
    }

    /**
     * Requests all named layers of this.layers, joined by getAllLayerList, and returns the new
     * GetMap URL.
     */
    private String showLayers() throws Exception
    {
        this.mapParam.layers = getAllLayerList( this.layers );
        return getMap( this.mapParam );
    }

    private void changeQueryLayers() throws Exception
    {
        // Limits the default query to the queryable, named layers of this.layers.
        this.queryParam.query_layers = getQueryableLayerList( this.layers );
    }

    /**
     * 获取制定点的图象属性，函数调用要求query的参数以WmsQueryParam的类实例传入，其中： 参数query_layers
     * (用于指定进行空间信息查询的图层），参数info_format
     * 参数x 参数y (使用中的imageheight值勿修改为负数，否则抛出IllegalArgumentException）
     * 参数layers(指定进行地图结构显示的层）
     * 参数width,height(图像的宽度和高度不能为负值，否则抛出IllegalArgumentException) 参数bbox
     * 
     * @param param
     *            WmsQueryParam
     * @return WmsFeatureInfo[]
     * @throws Exception
     *             if something went wrong
     */
    public WmsFeatureInfo[] query( WmsQueryParam param ) throws Exception
    {
        // Fills gaps in the caller's parameters in place, so the same object carries the defaults
        // afterwards.
        if ( param == null )
        {
            throw new IllegalArgumentException( "Parameter queryParam coundn't be null in query." );
        }
        if ( param.query_layers == null )
        {
            // Missing query layers default to every queryable, named layer from the capabilities,
            // not from this.layers.
            param.query_layers = getQueryableLayerList( this.capabilities.layers );
        }
        // Zero borrows the current map size, so with the default map a query given imageHeight 0
        // is sent with 450; a negative size is refused.
        if ( param.imageHeight == 0 )
        {
            param.imageHeight = this.mapParam.imageHeight;
        }
        else if ( param.imageHeight < 0 )
        {
            throw new IllegalArgumentException( "Parameter imageHeight in WmsQueryParam couldn't be negetive number." );
        }
        if ( param.imageWidth == 0 )
        {
            param.imageWidth = this.mapParam.imageWidth;
        }
        else if ( param.imageWidth < 0 )
        {
            throw new IllegalArgumentException( "Parameter imageWidth in WmsQueryParam couldn't be negetive number." );
        }
        // x, y and viewBounds are not checked and go into the request as given.
        return getFeatureInfo( param );
    }

    /**
     * @return String URL+Filename
     */
    public String getMap()
    {
        // Errors are printed and an empty string is returned instead, so callers must treat "" as
        // failure.
        try
        {
            return getMap( this.mapParam );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 根据给定的地图参数构造GetMap请求的URL并返回，参数为null时使用当前的地图参数。
     * note:imageheight和imagewidth的值在提交之前请一定赋值
     * 
     * @param param
     *            WmsMapParam
     * @throws Exception
     * @return String
     */
    public String getMap( WmsMapParam param ) throws Exception
    {
        // A null parameter means the current map state.
        if ( param == null )
        {
            param = this.mapParam;
        }
        String baseUrl = this.url;
        if ( this.url.indexOf( "?" ) == -1 )
        {
            baseUrl += "?";
        }
        if ( this.url.indexOf( "=" ) != -1 )
        {
            baseUrl += "&";
        }
        // Uses the same joining rule as getCapabilities, after which buildMapRequest adds SERVICE,
        // REQUEST and the rest.
        return baseUrl + buildMapRequest( param );
    }

    /**
     * 构造WMS服务GetMap请求的参数，其中关键的参数包括<br>
     * SERVICE=WMS<br>
     * REQUEST=GetMap<br>
     * VERSION=<br>
     * LAYERS=<br>
     * BBOX=<br>
     * WIDTH=<br>
     * HEIGHT=<br>
     * SRS=<br> BGCOLOR=<br> STYLES=<br> FORMAT=<br> EXCEPTIONS=<br> TRANSPARENT=<br>
     * 
     * @param param
     *            WmsMapParam
     * @return String
     */
    private String buildMapRequest( WmsMapParam param )
    {
        // A null parameter yields an empty string; getMap substitutes mapParam for null before
        // calling this.
        StringBuffer buffer = new StringBuffer();
        if ( param != null )
        {
            buffer.append( "SERVICE=WMS" );
            buffer.append( "&REQUEST=GetMap" );
            // 1.VERSION=
            if ( version == null )
            {
                // Writes the fallback into the field itself, so later requests use it too.
                version = "1.0.0";
            }
            buffer.append( "&VERSION=" );
            buffer.append( version );
            // 2.LAYERS=
            buffer.append( "&LAYERS=" );
            // Values are appended without URL encoding, so the commas in a layer list such as
            // "a.b,c" reach the server as written.
            buffer.append( param.layers );
            // 3.BBOX=
            buffer.append( "&BBOX=" );
            buffer.append( toBBOX( param.viewBounds ) );
            // 4.WIDTH
            buffer.append( "&WIDTH=" );
            buffer.append( param.imageWidth );
            // 5.HEIGHT
            buffer.append( "&HEIGHT=" );
            buffer.append( param.imageHeight );
            // 6.SRS
            buffer.append( "&SRS=" );
            buffer.append( param.srs );
            // This command is used to set the background color. The color must have been specified using hexadecimal notation
            // 7.BGCOLOR
            if ( param.bgcolor != null )
            {
                // The color string is not checked; a value of "FF0000" is sent as BGCOLOR=FF0000.
                buffer.append( "&BGCOLOR=" );
                buffer.append( param.bgcolor );
            }
            else
            {
                // 未指定时默认为白色背景.
                buffer.append( "&BGCOLOR=" + "FFFFFF" );
            }
            // 8.STYLES
            buffer.append( "&STYLES=" );
            // getDefaultWmsMapParam sets styles to "", which sends an empty STYLES value.
            buffer.append( param.styles );
            // 指定格式FORMAT=
            if ( param.format != null )
            {
                // A null format falls back to PNG.
                buffer.append( "&FORMAT=" );
                buffer.append( param.format );
            }
            else
            {
                buffer.append( "&FORMAT=" + "image/png" );
            }
            // 9.EXCEPTIONS=
            buffer.append( "&EXCEPTIONS=" );
            if ( param.exceptions != null )
            {
                buffer.append( param.exceptions );
            }
            else
            {
                buffer.append( "application/vnd.ogc.se_xml" );
            }
            // 10.TRANSPARENT
            buffer.append( "&TRANSPARENT=" );
        	// The boolean appends as true or false; the defaults set false.
        	buffer.append(param.transparent);
        }
        return buffer.toString();
    }

    /**
     * Joins the corners as minx,miny,maxx,maxy using Java's text form for doubles, so bounds
     * (2.5,5)-(7.5,15) become "2.5,5.0,7.5,15.0".
     */
    private String toBBOX( Rect2D bounds )
    {
        String result = "";
        result += ( bounds.leftBottom.x );
        result += ( "," );
        result += ( bounds.leftBottom.y );
        result += ( "," );
        result += ( bounds.rightTop.x );
        result += ( "," );
        result += ( bounds.rightTop.y );
        return result;
    }

    /**
     * Joins every named layer into one comma-separated string for LAYERS.
     */
    private String getAllLayerList( List list )
    {
        String result = "";
        for ( int i = 0; i < list.size(); i++ )
        {
            String name = ( (WmsLayer)list.get( i ) ).name;
            // A category layer without a Name cannot be requested.
            if ( name == null )
            {
                continue;
            }
            // 将图层名称中的"#"替换为"."
            name = name.replaceAll( "#", "." );
            // replaceAll takes a regular expression, but "#" has no special meaning there, so each
            // "#" is replaced literally; names "a#b" and "c" give "a.b,c".
            result += name;
            result += ",";
        }
        // Drops the comma left after the last name.
        result = result.substring( 0, result.lastIndexOf( "," ) );
        return result;
    }

    private String getQueryableLayerList( List list )
    {
        String result = "";
        for ( int i = 0; i < list.size(); i++ )
        {
            WmsLayer layer = ( (WmsLayer)list.get( i ) );
            // A layer must be both queryable and named. With "a" queryable, "b" not queryable and
            // one unnamed layer, the result is "a".
            if ( layer.queryable && layer.name != null )
            {
                // 将图层名称中的"#"替换为"."
                result += layer.name.replaceAll( "#", "." );
                result += ",";
            }
        }
        // As in getAllLayerList, names are joined with commas and every "#" becomes "."; with no
        // queryable layer the list is empty.
        result = result.substring( 0, Math.max( 0, result.lastIndexOf( "," ) ) );
        return result;
    }

    /**
     * Builds a new default from the capabilities on each call, without touching this.mapParam. The
     * capabilities must list at least one layer, because the first layer's bounds become both
     * mapBounds and viewBounds.
     */
    public WmsMapParam getDefaultWmsMapParam()
    {
        WmsMapParam mapParam = null;
        mapParam = new WmsMapParam();
        mapParam.mapName = this.capabilities.mapTitle;
        mapParam.imageWidth = 580;
        mapParam.imageHeight = 450;
        mapParam.layers = getAllLayerList( this.capabilities.layers );
        // 图层范围来自getCapabilities
        mapParam.mapBounds = new Rect2D( ( (WmsLayer)this.capabilities.layers.get( 0 ) ).mapBounds );
        // 地图显示范围默认为图层范围
        mapParam.viewBounds = new Rect2D( mapParam.mapBounds );
        // 对应中心点位置
        mapParam.center = new Point2D();
        // The center is the midpoint of the view, so bounds (0,0)-(10,20) give (5,10).
        mapParam.center.x = ( mapParam.viewBounds.leftBottom.x + mapParam.viewBounds.rightTop.x ) / 2;
        mapParam.center.y = ( mapParam.viewBounds.leftBottom.y + mapParam.viewBounds.rightTop.y ) / 2;
        mapParam.styles = "";
        // The SRS is the one read from the top Layer in the capabilities.
        mapParam.srs = this.capabilities.srs;
        mapParam.transparent = false;
        return mapParam;
    }

    private void getDefaultLayers()
    {
        // A new list holding the same WmsLayer objects as the capabilities, so changing a layer
        // obtained through getLayers also changes it in capabilities.layers.
        this.layers = new ArrayList();
        for ( int i = 0; i < this.capabilities.layers.size(); i++ )
        {
            this.layers.add( this.capabilities.layers.get( i ) );
        }
    }

    /**
     * Builds fresh query defaults from the capabilities and from a default map parameter, whose
     * only use here is the image size. Like getDefaultWmsMapParam, it needs at least one layer.
     */
    public WmsQueryParam getDefaultQueryParam()
    {
        WmsQueryParam queryParam = new WmsQueryParam();
        WmsMapParam mapParam = getDefaultWmsMapParam();
        // The SRS is left empty, unlike the map default, which takes it from the capabilities.
        queryParam.srs = "";
        // 和mapParam共用的图像尺寸参数
        queryParam.imageHeight = mapParam.imageHeight;
        queryParam.imageWidth = mapParam.imageWidth;
        // Uses the first advertised feature info format; a service that offers no feature info
        // leaves it null.
        if ( this.capabilities.featureInfoFormats != null && this.capabilities.featureInfoFormats.length > 0 )
        {
            queryParam.info_format = this.capabilities.featureInfoFormats[0];
        }
        // LAYERS and QUERY_LAYERS both default to the queryable, named layers.
        queryParam.layers = getQueryableLayerList( this.capabilities.layers );
        queryParam.mapBounds = new Rect2D( ( (WmsLayer)this.capabilities.layers.get( 0 ) ).mapBounds );
        // The view starts at the full bounds of the first layer, matching the map default.
        queryParam.viewBounds = new Rect2D( queryParam.mapBounds );
        queryParam.query_layers = getQueryableLayerList( this.capabilities.layers );
        // Query x and y are the pixel at the center of the image.
        queryParam.x = queryParam.imageWidth / 2;
        // With the default 580 by 450 image, the query point is pixel (290, 225).
        queryParam.y = queryParam.imageHeight / 2;
        return queryParam;
    }
}
