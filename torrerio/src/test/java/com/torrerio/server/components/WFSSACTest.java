/*
 * Tests WFSSAC against an OgcServer stub started once for the class: reading capabilities,
 * describing one feature type's fields, and getting only the features inside a bounding box.
 * Further tests reach the stub through relay servers from WMSSACTest that rewrite its replies, to
 * check indented XML and a reply without complex types. An unreachable url checks that
 * capabilities come back empty. describe flattens a field list into one string, so a whole schema
 * or record is checked in one comparison.
 */
package com.torrerio.server.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrerio.services.commontypes.Rect2D;
import com.torrerio.services.commontypes.ogc.Field;
import com.torrerio.services.commontypes.ogc.Record;
import com.torrerio.services.commontypes.ogc.WfsFeatureType;
import com.torrerio.services.commontypes.ogc.WfsQueryParam;
import com.torrerio.stubs.ogc.OgcServer;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WFSSACTest {
    private static OgcServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port; server.url() then gives the address the
        // clients use.
        server = OgcServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        // Stops the stub shared by all tests in this class.
        server.stop();
    }

    @Test
    public void readsTypesAndSchemaAndOnlyTheFeaturesInABox() throws Exception {
        WFSSAC wfs = new WFSSAC(server.url(), null);
        List types = wfs.getCapabilities().featureTypeList;
        // The stub offers three feature types, with Countries first.
        assertEquals(3, types.size());
        WfsFeatureType countries = (WfsFeatureType) types.get(0);
        assertEquals("Countries EPSG:4326", countries.name + " " + countries.srs);
        assertEquals(new Rect2D(0, 0, 20, 18), countries.bbox);

        WfsFeatureType[] schema = wfs.describeFeatureType("Countries");
        assertEquals(1, schema.length);
        List fields = schema[0].fieldList;
        // A schema gives names and types only, so every fieldValue prints as null.
        assertEquals("NAME:xsd:string=null POP:xsd:int=null AREA:xsd:double=null GEOMETRY:gml:PolygonPropertyType=null ",
                describe(fields));
        Field name = (Field) fields.get(0), geometry = (Field) fields.get(3);
        // Cardinality read from the schema: NAME may be absent or nil, while GEOMETRY is required
        // and not nillable.
        assertTrue(name.nillable && name.minOccurs == 0 && !geometry.nillable && geometry.minOccurs == 1);

        // Westland and Eastland overlap the box; Northisle, at y 12 to 18, lies above it.
        WfsQueryParam q = new WfsQueryParam();
        q.typeName = "Countries";
        q.bbox = new Rect2D(-1, -1, 21, 11);
        List records = wfs.getFeature(q);
        assertEquals(2, records.size());
        // Records come back in the server's order, Westland before Eastland.
        Record west = (Record) records.get(0), east = (Record) records.get(1);
        assertEquals("Countries", west.datasetName);
        assertEquals("NAME:xsd:string=Westland POP:xsd:int=1200 AREA:xsd:double=100 "
                + "GEOMETRY:gml:PolygonPropertyType=0,0 10,0 10,10 0,10 0,0 ", describe(west.fieldList));
        // The geometry field keeps the feature's srsName, the same EPSG:4326 as the type.
        assertEquals("EPSG:4326", ((Field) west.fieldList.get(3)).srsName);
        assertEquals("Eastland", ((Field) east.fieldList.get(0)).fieldValue);
    }

    @Test
    public void joinsBaseUrlParametersAndLeavesNoTypesWhenUnreachable() throws Exception {
        // A base url that already has "?map=world" still yields all three types, so the request
        // parameters are appended to the existing query.
        assertEquals(3, new WFSSAC(server.url() + "?map=world", null).getCapabilities().featureTypeList.size());
        // A port with no listener gives an empty type list. The WFSSAC constructor does not fail
        // here, unlike WMSSAC's in WMSSACTest.
        assertTrue(new WFSSAC(WMSSACTest.deadUrl(), null).getCapabilities().featureTypeList.isEmpty());
    }

    @Test
    public void readsIndentedFeaturesAndUntypedOnesWhenNoSchemaIsFound() throws Exception {
        // Every "><" becomes ">\n  <", so the reader has to skip whitespace text between elements.
        HttpServer indented = WMSSACTest.relay(server, "><", ">\n  <");
        // Turning complexType into simpleType leaves no field schema, so the records are read
        // untyped.
        HttpServer noSchema = WMSSACTest.relay(server, "complexType", "simpleType");
        try {
            WfsQueryParam q = new WfsQueryParam();
            q.typeName = "Countries";
            q.bbox = new Rect2D(-1, -1, 21, 11);
            List records = new WFSSAC(WMSSACTest.url(indented), null).getFeature(q);
            assertEquals(2, records.size());
            Record west = (Record) records.get(0);
            assertEquals("Countries", west.datasetName);
            assertEquals("NAME:xsd:string=Westland POP:xsd:int=1200 AREA:xsd:double=100 "
                    + "GEOMETRY:gml:PolygonPropertyType=0,0 10,0 10,10 0,10 0,0 ", describe(west.fieldList));
            records = new WFSSAC(WMSSACTest.url(noSchema), null).getFeature(q);
            assertEquals(2, records.size());
            // Without a schema each type is null and the geometry value is null too, while the
            // plain values still come through.
            assertEquals("NAME:null=Eastland POP:null=800 AREA:null=100 GEOMETRY:null=null ",
                    describe(((Record) records.get(1)).fieldList));
        } finally {
            // Each relay is stopped even when an assertion fails, so its port is not left open for
            // later tests.
            indented.stop(0);
            noSchema.stop(0);
        }
    }

    /** "name:type=value " for each field, in order. */
    private static String describe(List fields) {
        StringBuilder b = new StringBuilder();
        for (Object o : fields) {
            // StringBuilder.append prints a null type or value as "null", which the expected
            // strings rely on.
            Field f = (Field) o;
            b.append(f.fieldName).append(':').append(f.fieldType).append('=').append(f.fieldValue).append(' ');
        }
        return b.toString();
    }
}
