package com.torrerio.server.diagnose;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class iPortalVersionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final Map<String, String> NONE = Collections.emptyMap();

    private static void has(String out, String... lines) {
        for (String line : lines) {
            assertTrue("missing <" + line + "> in:\n" + out, ("\n" + out + "\n").contains("\n" + line + "\n"));
        }
    }

    @Test
    public void findsJarAndReadsVersionFromManifestThenFromFileName() throws Exception {
        File root = tmp.newFolder("root"), bin = tmp.newFolder("root", "bin"), engine = tmp.newFolder("engine");
        File lib = new File(root, "webapps/app/WEB-INF/lib");
        String jar = ToolRun.jar(lib, "iportal-all-10.1.jar", "10.2.0").getCanonicalPath();
        ToolRun.jar(engine, "com.torrerio.data.jar", null);

        has(ToolRun.run(bin, Collections.singletonMap("LD_LIBRARY_PATH", "/nowhere:" + engine), iPortalVersion.class, root.getPath()),
                "iServer Version:      10.2.0", "Objects Java Version: 1.0",
                "iServer Jar:          " + jar, "Objects Java Bin:     " + engine);

        // No argument: the search starts at "../" (root, run from bin). No attribute: the version is the file
        // name's plus the BUILD_ entries of "../". No engine bin: the warning names the library-path variable.
        ToolRun.jar(lib, "iportal-all-10.1.jar", null);
        new File(root, "BUILD_7").mkdir();
        String out = ToolRun.run(bin, NONE, iPortalVersion.class);
        has(out, "iServer Version:      10.1 (build_7)", "iServer Jar:          " + jar);
        assertTrue(out, out.contains("Warning:  the \"LD_LIBRARY_PATH\" environment variable containing")
                && out.contains("\"" + root.getCanonicalPath() + "/support/objects/bin\" is put into the \"LD_LIBRARY_PATH\""));
    }

    @Test // a matching name outside a folder ending in "lib" does not count
    public void warnsWhenNoJarIsFound() throws Exception {
        File root = tmp.getRoot();
        new File(root, "webapps/app/WEB-INF/lib").mkdirs();
        ToolRun.jar(new File(root, "webapps/app/WEB-INF/classes"), "iportal-all-10.1.jar", "10.2.0");
        String out = ToolRun.run(root, NONE, iPortalVersion.class, root.getPath());
        has(out, "Warning:  iportal-all-*.jar is not found.");
        assertFalse(out, out.contains("Jar:"));
        // A file given as the application path holds no jar either.
        has(ToolRun.run(root, NONE, iPortalVersion.class, new File(root, "webapps/app/WEB-INF/classes/iportal-all-10.1.jar").getPath()),
                "Warning:  iportal-all-*.jar is not found.");
    }
}
