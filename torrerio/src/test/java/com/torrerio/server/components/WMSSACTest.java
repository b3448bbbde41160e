/*
 * Tests WMSSAC against an OgcServer stub: capabilities and formats, the layer list, map
 * parameters, pan and zoom urls, point queries, base urls with their own query string, and failure
 * on an unreachable server. relay puts a local HttpServer in front of the stub and rewrites its
 * replies by string pairs. This lets one stub act as an indented, text-format, map-only or
 * differently named service. queryAt builds queries on a fixed 200 by 200 pixel image of
 * (0,0)-(20,20), so pixel positions map to known map points. relay, url and deadUrl are
 * package-visible so WFSSACTest can reuse them.
 */
package com.torrerio.server.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torrerio.services.commontypes.Point2D;
import com.torrerio.services.commontypes.Rect2D;
import com.torrerio.services.commontypes.ogc.WmsCapabilities;
import com.torrerio.services.commontypes.ogc.WmsFeatureInfo;
import com.torrerio.services.commontypes.ogc.WmsLayer;
import com.torrerio.services.commontypes.ogc.WmsMapParam;
import com.torrerio.services.commontypes.ogc.WmsQueryParam;
import com.torrerio.stubs.ogc.OgcServer;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WMSSACTest {
    private static OgcServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = OgcServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void readsCapabilitiesBuildsMapUrlsAndQueriesTheAskedPoint() throws Exception {
        // Construction already contacts the server, which is why an unreachable url fails in
        // unreachableServerFailsTheConstruction.
        WMSSAC wms = new WMSSAC(server.url(), null);
        WmsCapabilities caps = wms.getCapabilities();
        assertArrayEquals(new String[] {"PNG", "JPEG", "GIF"}, caps.mapFormats);
        assertArrayEquals(new String[] {"WMS_XML"}, caps.featureInfoFormats);
        assertArrayEquals(new String[] {"application/vnd.ogc.se_xml"}, caps.exceptionTypes);
        StringBuilder layers = new StringBuilder();
        for (Object o : wms.getLayers()) {
            WmsLayer l = (WmsLayer) o;
            layers.append(l.name).append(l.queryable ? "?" : "").append(' ');
        }
        // Queryable layers print with "?"; Grid#1 is listed but cannot be queried.
        assertEquals("Countries? Cities? Grid#1 ", layers.toString());
        WmsMapParam map = wms.getWmsMapParam();
        assertEquals("World", map.mapName);
        assertEquals("EPSG:4326", map.srs);
        assertEquals(new Rect2D(0, 0, 20, 18), map.mapBounds); // the first layer's bounds

        // Panning by (2,-1) moves the bounds (0,0)-(20,18) to (2,-1)-(22,17) and keeps their size.
        assertTrue(wms.pan(2, -1).contains("&BBOX=2.0,-1.0,22.0,17.0&"));
        // Zoom starts from the panned view, so pan changed the client's state. The view
        // (2,-1)-(22,17), centred at (12,8), shrinks to 10 by 9 units, giving (7,3.5)-(17,12.5).
        assertTrue(wms.zoom(0.5).contains("&BBOX=7.0,3.5,17.0,12.5&WIDTH=580&HEIGHT=450&"));

        // Pixel (70,130) of a 200x200 image of (0,0)-(20,20) is about (7,7): inside Westland,
        // away from every city. query_layers is left null, so every queryable layer is asked.
        WmsFeatureInfo[] found = wms.query(queryAt(70, 130));
        assertEquals(1, found.length);
        assertEquals("AREA=100 NAME=Westland POP=1200 ", pairs(found[0]));
        // At the city Alpha (3,3) inside Westland, each feature keeps its own fields.
        found = wms.query(queryAt(30, 170));
        // Both layers answer here: Westland first, then Alpha.
        assertEquals(2, found.length);
        assertEquals("AREA=100 NAME=Westland POP=1200 ", pairs(found[0]));
        // The message argument shows the actual pairs on failure. Only Alpha's NAME is fixed here;
        // its other fields are not checked.
        assertTrue(pairs(found[1]), pairs(found[1]).contains("NAME=Alpha"));
    }

    @Test
    public void joinsBaseUrlParametersReplacesHashAndFallsBackToXmlExceptions() throws Exception {
        String base = server.url() + "?map=world";
        WMSSAC wms = new WMSSAC(base, null);
        assertEquals(3, wms.getLayers().size()); // capabilities were fetched through "&"
        WmsMapParam param = new WmsMapParam(wms.getWmsMapParam());
        // The centre (10,9) is the middle of the bounds (0,0)-(20,18).
        assertEquals(new Point2D(10, 9), param.center);
        // With exceptions cleared, getMap falls back to the exception type listed in the
        // capabilities.
        param.exceptions = null;
        String url = wms.getMap(param);
        // The base url's query string is kept and the WMS parameters follow after "&". Grid#1 is
        // sent as Grid.1, with "#" replaced by ".".
        assertTrue(url, url.startsWith(base + "&SERVICE=WMS&REQUEST=GetMap&VERSION=1.0.0&LAYERS=Countries,Cities,Grid.1&"));
        assertTrue(url, url.contains("&EXCEPTIONS=application/vnd.ogc.se_xml&"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unreachableServerFailsTheConstruction() throws Exception {
        // deadUrl names a port that was bound and then released, so the connection is refused and
        // the constructor throws.
        new WMSSAC(deadUrl(), null);
    }

    @Test
    public void readsIndentedOrTextFormatsAndQueriesTheImageCentreByDefault() throws Exception {
        // Pairs in order: the empty <WMS_XML/> format element becomes the text "text/xml", and
        // every "><" gains a newline and an indent.
        HttpServer relay = relay(server, "<Format><WMS_XML/></Format>", "<Format>text/xml</Format>", "><", ">\n  <");
        try {
            WMSSAC wms = new WMSSAC(url(relay), null);
            WmsCapabilities caps = wms.getCapabilities();
            // Indentation does not change the map formats read.
            assertArrayEquals(new String[] {"PNG", "JPEG", "GIF"}, caps.mapFormats);
            assertArrayEquals(new String[] {"application/vnd.ogc.se_xml"}, caps.exceptionTypes);
            WmsQueryParam query = wms.getDefaultQueryParam();
            // The default query takes the server's one info format, here the rewritten text/xml.
            assertEquals("text/xml", query.info_format);
            // The centre of (0,0)-(20,18) lies on the border of Westland and Eastland.
            assertEquals(2, wms.query(query).length);
        } finally {
            relay.stop(0);
        }
    }

    @Test
    public void servesAMapOnlyServiceWithANamelessCategoryLayerAndReportsFailedQueries() throws Exception {
        // Removing the FeatureInfo block and the Grid#1 name gives a map-only service with a
        // nameless layer, which getMap leaves out of LAYERS.
        HttpServer relay = relay(server, "<FeatureInfo><Format><WMS_XML/></Format></FeatureInfo>", "", "<Name>Grid#1</Name>", "");
        WMSSAC wms;
        try {
            wms = new WMSSAC(url(relay), null);
            assertTrue(wms.getMap().contains("&LAYERS=Countries,Cities&"));
        } finally {
            relay.stop(0);
        }
        try {
            // The relay is stopped by now and this client still points at it, so the query must
            // raise IOException rather than return an empty result.
            wms.query(queryAt(30, 170));
            fail("a query of a stopped service found nothing instead of failing");
        } catch (IOException expected) {
        }
    }

    @Test
    public void queryableLayerListCopesWithNoQueryableLayerAndReplacesHash() throws Exception {
        // Every queryable="1" becomes "0", leaving no queryable layer; getMap still lists all
        // three layers.
        HttpServer none = relay(server, "queryable=\"1\"", "queryable=\"0\"");
        // Renaming Cities to Cities#1 checks that query layers also get "#" replaced; the relay
        // turns Cities.1 back into Cities for the stub.
        HttpServer hash = relay(server, "<Name>Cities</Name>", "<Name>Cities#1</Name>");
        try {
            assertTrue(new WMSSAC(url(none), null).getMap().contains("&LAYERS=Countries,Cities,Grid.1&"));
            // At the city Alpha (3,3) inside Westland; query_layers is filled with Countries,Cities.1.
            assertEquals(2, new WMSSAC(url(hash), null).query(queryAt(30, 170)).length);
        } finally {
            none.stop(0);
            hash.stop(0);
        }
    }

    /**
     * A server in front of the target whose answers say each second string where the target's
     * say the string before it. It also knows Cities as "Cities#1", which clients ask for as "Cities.1".
     */
    static HttpServer relay(OgcServer target, String... fromTo) throws Exception {
        // Loopback on port 0, so the system picks a free port, which url(relay) reads back.
        HttpServer relay = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        relay.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            // Forwards the raw query string unchanged except for the Cities.1 rename, so the stub
            // answers as if asked directly.
            URLConnection con = new URL(target.url() + "?" + query.replace("Cities.1", "Cities")).openConnection();
            byte[] body;
            // The \A delimiter makes next() return the whole reply as one token; an empty reply
            // would make next() throw.
            try (Scanner in = new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                String text = in.next();
                // Pairs apply in order, each to the text the pairs before it produced, so a later
                // pair sees what an earlier one wrote.
                for (int i = 0; i < fromTo.length; i += 2) {
                    text = text.replace(fromTo[i], fromTo[i + 1]);
                }
                body = text.getBytes(StandardCharsets.UTF_8);
            }
            // The length is the UTF-8 byte count of the body, not the character count of the text.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        relay.start();
        return relay;
    }

    /** A query of pixel (x,y) in a 200x200 image of (0,0)-(20,20), in the server's one info format. */
    private static WmsQueryParam queryAt(int x, int y) {
        WmsQueryParam q = new WmsQueryParam();
        q.viewBounds = new Rect2D(0, 0, 20, 20);
        q.imageWidth = 200;
        q.imageHeight = 200;
        q.x = x;
        q.y = y;
        // WMS_XML is the stub's one info format as its capabilities name it.
        q.info_format = "WMS_XML";
        return q;
    }

    static String url(HttpServer relay) {
        // The relay's context is "/", so it answers "/ogc" and any other path alike.
        return "http://127.0.0.1:" + relay.getAddress().getPort() + "/ogc";
    }

    /** The url of a loopback port that nothing listens on. */
    static String deadUrl() throws Exception {
        // Backlog 1 on loopback. The socket closes when the try ends, so the returned port has no
        // listener afterwards.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/ogc";
        }
    }

    /** "name=value " pairs sorted by name, whatever order the parser kept. */
    private static String pairs(WmsFeatureInfo info) {
        // TreeMap orders by field name, so the result does not depend on the parser's order; a
        // repeated name keeps its last value.
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (int i = 0; i < info.fields.length; i++) {
            sorted.put(info.fields[i], info.fieldValues[i]);
        }
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            b.append(e.getKey()).append('=').append(e.getValue()).append(' ');
        }
        return b.toString();
    }
}
