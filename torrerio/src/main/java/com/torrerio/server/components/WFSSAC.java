/*
 * Talks to a WFS server over plain HTTP GET and turns its XML replies into WfsCapabilities,
 * WfsFeatureType arrays and Record lists. Each request appends key-value parameters to the base
 * url, opens a URLConnection, and parses the stream with a DOM builder from the shared factory,
 * whose external entity features are switched off when the parser allows it. The constructor
 * stores url and version and at once fetches capabilities. getFeature first calls
 * describeFeatureType to learn field types, then requests features and gives each value the type
 * of the schema field with the same name. Request and parse errors print their message, and the
 * method returns whatever it had built by then.
 */
package com.torrerio.server.components;

import com.torrerio.services.commontypes.Point2D;
import com.torrerio.services.commontypes.Rect2D;
import com.torrerio.services.commontypes.ogc.Field;
import com.torrerio.services.commontypes.ogc.Record;
import com.torrerio.services.commontypes.ogc.WfsCapabilities;
import com.torrerio.services.commontypes.ogc.WfsFeatureType;
import com.torrerio.services.commontypes.ogc.WfsQueryParam;
import com.torrerio.services.utility.Tool;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds the endpoint, protocol version and a capabilities object read once at construction; every
 * request method reads url, version and factory but none of them writes capabilities.
 */
public class WFSSAC implements IWfs, Serializable {

    /**
     * Base endpoint for every request; after construction it is never null or empty, because the
     * constructor throws for such input.
     */
    private String url = null;

    /**
     * Sent as VERSION in all three request types; replaced only by a non-empty constructor
     * argument.
     */
    private String version = "1.0.0";

    /**
     * Filled once by the constructor; later calls to getCapabilities return a new object and leave
     * this field as it is.
     */
    private WfsCapabilities capabilities = null;

    // ///DOM解析相关
    private DocumentBuilderFactory factory = null;

    /**
     * The factory must be configured before getCapabilities runs below, since that call builds its
     * parser from it.
     */
    public WFSSAC(String url, String version) {
        this.factory = DocumentBuilderFactory.newInstance();
        // 禁止解析外部实体
        try {
            // All three setFeature calls share one try, so if the parser refuses one, the calls
            // after it are not applied and the defaults stay.
            this.factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            this.factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            this.factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (Exception ex) {
            // 解析器不支持这些特性时保持默认设置
        }
        // Applied outside the try, so entity references are left unexpanded whichever features
        // were accepted.
        this.factory.setExpandEntityReferences(false);
        if (url != null && url.length() != 0) {
            this.url = url;
            if (version != null && version.length() > 0) {
                this.version = version;
            }
            // url and version must be assigned first because getCapabilities reads both. It
            // catches its own request errors, so the field usually gets an object, with an empty
            // feature type list if the request failed.
            try {
                this.capabilities = this.getCapabilities();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            throw new IllegalArgumentException("提供WMS服务的不能url为空！");
        }
    }

    // GetCapabilities
    public WfsCapabilities getCapabilities() {
        InputSource is = null;
        InputStream in = null;
        NodeList nodeList = null;
        StringBuffer parms = new StringBuffer("");
        if (this.url.indexOf("?") == -1) {
            parms.append("?");
        }
        if (this.url.indexOf("=") != -1) {
            parms.append("&");
        }
        parms.append("VERSION=");
        parms.append(version);
        parms.append("&SERVICE=WFS");
        parms.append("&REQUEST=GetCapabilities");
        WfsCapabilities capabilities = new WfsCapabilities();
        capabilities.featureTypeList = new ArrayList<WfsFeatureType>();
        // Declared outside the loop and overwritten for each bounding box, so a feature type with
        // no LatLongBoundingBox child keeps bbox unset instead of reusing these values.
        double minx = 0.0;
        double miny = 0.0;
        double maxx = 0.0;
        double maxy = 0.0;
        try {
            URL requestUrl = new URL(this.url + parms.toString());
            URLConnection conn = requestUrl.openConnection();
            conn.setDefaultUseCaches(true);
            in = conn.getInputStream();
            is = new InputSource(in);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document dom = builder.parse(is);
            if (dom != null) {
                // The tag name is matched exactly as written, so only unprefixed FeatureType
                // elements are found; prefixed ones such as "wfs:FeatureType" are not.
                nodeList = dom.getElementsByTagName("FeatureType");
                if (nodeList != null) {
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node node = nodeList.item(i);
                        if (node.getNodeName().equals("FeatureType")) {
                            WfsFeatureType featureType = new WfsFeatureType();
                            NodeList nd = node.getChildNodes();
                            // Only the Name, Title, SRS and LatLongBoundingBox children are read.
                            // Whitespace text nodes and other children are passed over, and an
                            // empty Name, Title or SRS element leaves its field unset.
                            for (int j = 0; j < nd.getLength(); j++) {
                                Node nm = nd.item(j);
                                if (nm.getNodeName().equals("Name")) {
                                    if (nm.hasChildNodes()) {
                                        featureType.name = nm.getFirstChild()
                                                .getNodeValue();
                                    }
                                } else if (nm.getNodeName().equals("Title")) {
                                    if (nm.hasChildNodes()) {
                                        featureType.title = nm.getFirstChild()
                                                .getNodeValue();
                                    }
                                } else if (nm.getNodeName().equals("SRS")) {
                                    if (nm.hasChildNodes()) {
                                        featureType.srs = nm.getFirstChild()
                                                .getNodeValue();
                                    }
                                } else if (nm.getNodeName().equals(
                                        "LatLongBoundingBox")) {
                                    // The four attributes go to Rect2D in the order minx, miny,
                                    // maxx, maxy. For example minx="-10" miny="20" maxx="5"
                                    // maxy="40" gives new Rect2D(-10, 20, 5, 40).
                                    minx = Tool.parseDouble(((Element) nm)
                                            .getAttribute("minx"));
                                    miny = Tool.parseDouble(((Element) nm)
                                            .getAttribute("miny"));
                                    maxx = Tool.parseDouble(((Element) nm)
                                            .getAttribute("maxx"));
                                    maxy = Tool.parseDouble(((Element) nm)
                                            .getAttribute("maxy"));
                                    featureType.bbox = new Rect2D(minx, miny,
                                            maxx, maxy);
                                }
                            }
                            // Added even when no known child matched, so the list holds one entry
                            // per FeatureType element found.
                            capabilities.featureTypeList.add(featureType);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only the message is printed; feature types parsed before the failure stay in the
            // returned object.
            System.out.println(e.getMessage());
        } finally {
            try {
                // When no stream was opened, in is null and the error from this call is ignored
                // along with any other close error.
                in.close();
                in = null;
            } catch (Exception ce) {
            }
        }
        return capabilities;
    }

    // DescribeFeatureType
    public WfsFeatureType[] describeFeatureType(String typeName)
            throws Exception {
        InputSource is = null;
        InputStream in = null;
        WfsFeatureType[] featureTypes = null;
        if (this.version == null || this.version.length() == 0) {
            this.version = "1.0.0";
        }

        // The parameters come from buildFeatureTypeRequest, which uses the same "?" and "&" rule
        // as getCapabilities.
        String strURL = this.url + buildFeatureTypeRequest(typeName);
        try {
            URL requestUrl = new URL(strURL);
            URLConnection conn = requestUrl.openConnection();
            conn.setDefaultUseCaches(true);
            in = conn.getInputStream();
            is = new InputSource(in);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document dom = builder.parse(is);
            // The schema prefix is taken from the root element name. A root of "xsd:schema" gives
            // nameSpace "xsd:" and a search for "xsd:complexType", while a root of "schema" gives
            // nameSpace "" and a search for "complexType".
            String rootName = dom.getDocumentElement().getNodeName();
            String nameSpace = null;
            if (rootName.indexOf(":") != -1) {
                nameSpace = rootName.substring(0, rootName.indexOf(":") + 1);
            }
            NodeList nodeList = null;
            String complexTypeName = "complexType";
            if (nameSpace != null) {
                complexTypeName = nameSpace + complexTypeName;
            } else {
                nameSpace = "";
            }
            nodeList = dom.getElementsByTagName(complexTypeName);
            if (nodeList != null) {
                // Sized to every matching complexType, and each slot gets a fresh WfsFeatureType
                // before its name is read.
                featureTypes = new WfsFeatureType[nodeList.getLength()];
                for (int i = 0; i < nodeList.getLength(); i++) {
                    featureTypes[i] = new WfsFeatureType();
                    Node node = nodeList.item(i);
                    if (node.getNodeName().equals(complexTypeName)) {
                        featureTypes[i].name = ((Element) node).getAttribute("name");
                        NodeList nd = node.getChildNodes();
                        for (int j = 0; j < nd.getLength(); j++) {
                            Node nm = nd.item(j);
                            // The walk goes complexContent, then extension, then sequence, then
                            // element, and at each level accepts the name with or without the
                            // schema prefix.
                            if (nm.getNodeName().equals("complexContent")
                                || nm.getNodeName().equals(nameSpace + "complexContent")) {
                                nd = nm.getChildNodes();
                                if (nd != null) {
                                    for (int k = 0; k < nd.getLength(); k++) {
                                        Node contentNode = nd.item(k);
                                        if (contentNode.getNodeName().equals(
                                                "extension") || contentNode.getNodeName().equals(nameSpace+"extension")) {
                                            nd = contentNode.getChildNodes();
                                            if (nd != null) {
                                                for (int m = 0; m < nd.getLength(); m++) {
                                                    Node extensionNode = nd.item(m);
                                                    if (extensionNode.getNodeName().equals(
                                                            "sequence") || extensionNode.getNodeName().equals(nameSpace +"sequence")) {
                                                        NodeList sequenceChildren = extensionNode.getChildNodes();
                                                        if (sequenceChildren != null) {
                                                            // Created again for each sequence met, so a later
                                                            // sequence under the same type replaces the fields
                                                            // of an earlier one.
                                                            featureTypes[i].fieldList = new ArrayList<Field>();
                                                            for (int z = 0; z < sequenceChildren.getLength(); z++) {
                                                                Node child = sequenceChildren.item(z);
                                                                if (child.getNodeName().equals("element") ||  child.getNodeName().equals(
                                                                        nameSpace +"element")) {
                                                                    // Uses the one-argument getField, which reads the
                                                                    // schema attributes of the element rather than a
                                                                    // value.
                                                                    Field field = getField(child);
                                                                    featureTypes[i].fieldList.add(field);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // If parsing fails before the array is allocated, null is returned; a later failure
            // returns the array partly filled.
            System.out.println(e.getMessage());
        } finally {
            try {
                in.close();
                in = null;
            } catch (Exception ce) {
            }
            in = null;
        }
        return featureTypes;
    }

    // GetFeature
    public List getFeature(WfsQueryParam queryParam) throws Exception {
        InputSource is = null;
        InputStream in = null;
        List retList = null;
        Node node = null;
        // The schema is fetched first so that response values can be matched to declared field
        // types. Only the first described type, featureTypes[0], is used for every member; without
        // one the values are read as plain text.
        WfsFeatureType[] featureTypes = this.describeFeatureType(queryParam.typeName);
        WfsFeatureType schema = featureTypes != null && featureTypes.length > 0 ? featureTypes[0] : null;
        if (this.version == null || this.version.length() == 0) {
            this.version = "1.0.0";
        }
        // Created before the request, so a failed GetFeature yields an empty list rather than
        // null.
        retList = new ArrayList();
        String strURL = this.url + buildFeatureRequest(queryParam);
        try {
            URL requestUrl = new URL(strURL);
            URLConnection conn = requestUrl.openConnection();
            conn.setDefaultUseCaches(true);
            in = conn.getInputStream();
            is = new InputSource(in);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document dom = builder.parse(is);
            // Only members written with the "gml:" prefix are found; a reply using another prefix
            // gives an empty list.
            NodeList nodeList = dom.getElementsByTagName("gml:featureMember");
            if (nodeList != null) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    node = nodeList.item(i);
                    if (node.getNodeName().equals("gml:featureMember")) {
                        Record rd = new Record();
                        rd.fieldList = new ArrayList<Field>();
                        NodeList nd = node.getChildNodes();
                        Node child = null;
                        // White space between the elements is passed over.
                        for (int j = 0; j < nd.getLength(); j++) {
                            child = nd.item(j);
                            if (!(child instanceof Element)) {
                                continue;
                            }
                            // Every element child of the member overwrites datasetName, so with
                            // several children the last name is kept and all their fields go into
                            // one record.
                            rd.datasetName=child.getNodeName();
                            NodeList fieldNodes = child.getChildNodes();
                            for (int k = 0; k < fieldNodes.getLength(); k++) {
                                if (!(fieldNodes.item(k) instanceof Element)) {
                                    continue;
                                }
                                // Each non-element node is passed over, so only child elements
                                // become fields, each typed from the shared schema.
                                Field field = getField(fieldNodes.item(k), schema);
                                rd.fieldList.add(field);
                            }
                        }
                        retList.add(rd);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            try {
                in.close();
                in = null;
            } catch (Exception ce) {
            }
        }
        return retList;
    }

    /**
     * The field type comes from the schema field with the same element name. If several share the
     * name, the last one wins. Names with no match, or no schema, leave fieldType unset, and the
     * value is then read as plain text.
     */
    private Field getField(Node node, WfsFeatureType schema) {
        Field field = new Field();
        field.fieldName = node.getNodeName();
        String fieldType = "";
        for (int i = 0; schema != null && schema.fieldList != null && i < schema.fieldList.size(); i++) {
            Field schemaField = (Field) schema.fieldList.get(i);
            if (field.fieldName.equals(schemaField.fieldName)) {
                field.fieldType = schemaField.fieldType;
            }
        }
        // A polygon value sits deep below the field element. Two element levels down is the
        // geometry whose srsName is copied, and five more levels down is the element whose first
        // text child becomes fieldValue. Each level must exist: if one has no element child,
        // firstElement returns null and the next step throws, which ends parsing in getFeature's
        // catch.
        if ("gml:PolygonPropertyType".equals(field.fieldType)) {
            // Polygon geometry is reached through first child elements, passing over white space
            // between the tags.
            node = firstElement(firstElement(node));
            Element geometry = (Element) node;
            field.srsName = geometry.getAttribute("srsName");
            Node gmlGeometry = firstElement(firstElement(firstElement(firstElement(firstElement(node)))));
            if (gmlGeometry.hasChildNodes()) {
                field.fieldValue = gmlGeometry.getFirstChild().getNodeValue();
            }
        } else {
            // For a text-only element this is its text. If the first child is an element, DOM
            // gives a null node value, so fieldValue is null.
            if (node.hasChildNodes()) {
                field.fieldValue = node.getFirstChild().getNodeValue();
            }
        }
        return field;
    }

    /**
     * Returns the first child that is an Element, passing over text and comment nodes, or null
     * when there is none.
     */
    private static Node firstElement(Node node) {
        Node child = node.getFirstChild();
        while (child != null && !(child instanceof Element)) {
            child = child.getNextSibling();
        }
        return child;
    }

    private String buildFeatureTypeRequest(String typeName) {
        StringBuffer parms = new StringBuffer("");
        if (this.url.indexOf("?") == -1) {
            parms.append("?");
        }
        if (this.url.indexOf("=") != -1) {
            parms.append("&");
        }
        parms.append("SERVICE=WFS");
        parms.append("&VERSION=");
        parms.append(this.version);
        parms.append("&REQUEST=DescribeFeatureType");
        parms.append("&TYPENAME=");
        parms.append(typeName);
        parms.append("&OUTPUTFORMAT=text/xml");
        return parms.toString();
    }

    /**
     * TYPENAME is always sent, and the other filters only when set.
     */
    private String buildFeatureRequest(WfsQueryParam queryParam) {
        StringBuffer parms = new StringBuffer("");
        if (this.url.indexOf("?") == -1) {
            parms.append("?");
        }
        if (this.url.indexOf("=") != -1) {
            parms.append("&");
        }
        parms.append("SERVICE=WFS");
        parms.append("&VERSION=");
        parms.append(this.version);
        parms.append("&REQUEST=GetFeature");
        parms.append("&TYPENAME=");
        parms.append(queryParam.typeName);
        // Corners go in the order left-bottom x, left-bottom y, right-top x, right-top y, so
        // corners (1,2) and (3,4) give BBOX=1,2,3,4 in that order.
        if (queryParam.bbox != null) {
            parms.append("&BBOX=");
            parms.append(queryParam.bbox.leftBottom.x);
            parms.append(",");
            parms.append(queryParam.bbox.leftBottom.y);
            parms.append(",");
            parms.append(queryParam.bbox.rightTop.x);
            parms.append(",");
            parms.append(queryParam.bbox.rightTop.y);
        }
        // An empty featureIDs string is skipped. PROPERTYNAME is skipped only for null, so an
        // empty fields string still sends an empty parameter.
        if (queryParam.featureIDs != null && queryParam.featureIDs.length() > 0) {
            parms.append("&FEATUREID=");
            parms.append(queryParam.featureIDs);
        }
        if (queryParam.fields != null) {
            parms.append("&PROPERTYNAME=");
            parms.append(queryParam.fields);
        }
        // Zero counts as a limit and is sent; only a negative maxFeatures leaves MAXFEATURES out.
        if (queryParam.maxFeatures >= 0) {
            parms.append("&MAXFEATURES=");
            parms.append(queryParam.maxFeatures);
        }
        parms.append("&OUTPUTFORMAT=text/xml");
        return parms.toString();
    }

    /**
     * DOM getAttribute returns an empty string, not null, for an absent attribute, so the length
     * checks decide whether type, nillable and minOccurs are set.
     */
    private Field getField(Node node) {
        Field field = new Field();
        field.fieldName = ((Element) node).getAttribute("name");
        if (field.fieldName != null && field.fieldName.length() > 0) {
            String strProperty = ((Element) node).getAttribute("type");
            if (strProperty != null && strProperty.length() > 0) {
                field.fieldType = strProperty;
            }
            strProperty = ((Element) node).getAttribute("nillable");
            if (strProperty != null && strProperty.length() > 0) {
                field.nillable = Tool.parseBoolean(strProperty);
            }
            strProperty = ((Element) node).getAttribute("minOccurs");
            if (strProperty != null && strProperty.length() > 0) {
                field.minOccurs = Tool.parseInt(strProperty);
            }
        } else {
            // Reached when the element has no name attribute. Since getAttribute never gives null
            // here, the field is always named "smgeometry", and its type may be an empty string.
            field.fieldType = ((Element) node).getAttribute("ref");
            if (field.fieldType != null) {
                field.fieldName = "smgeometry";
            }
        }
        return field;
    }

    /**
     * Splits on single spaces into tuples, then each tuple on commas, taking the first two parts
     * as x and y. For example "1,2 3,4" gives points (1,2) and (3,4). Null or empty input gives an
     * empty array. A tuple without a comma, or an empty token from two spaces in a row, throws
     * from the indexing or from Double.parseDouble.
     */
    private Point2D[] parseCoords(String strCoords) {
        ArrayList pts = new ArrayList();
        if (strCoords != null && strCoords.length() > 0) {
            String[] crds = strCoords.split(" ");
            if (crds != null && crds.length > 0) {
                for (int j = 0; j < crds.length; j++) {
                    String[] xy = crds[j].split(",");
                    if (xy != null) {
                        double x = Double.parseDouble(xy[0]);
                        double y = Double.parseDouble(xy[1]);
                        pts.add(new Point2D(x, y));
                    }
                }
            }
        }
        return (Point2D[]) pts.toArray(new Point2D[pts.size()]);
    }
}
