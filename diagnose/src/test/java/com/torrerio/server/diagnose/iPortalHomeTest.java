package com.torrerio.server.diagnose;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class iPortalHomeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String home(File root, Map<String, String> env, String... args) throws Exception {
        return ToolRun.run(root, env, iPortalHome.class, args);
    }

    private static String out(String home, String config) {
        return "Using IPORTAL_HOME:    " + home + "\nUsing IPORTAL_CONFIG:  " + config;
    }

    @Test
    public void optionBeatsEnvironmentBeatsWebappsScanAndConfigDefaultsToWebInf() throws Exception {
        File root = tmp.getRoot();
        ToolRun.jar(new File(root, "webapps/app/WEB-INF/lib"), "iportal-all-10.1.jar", null);
        new File(root, "webapps/other/WEB-INF/lib").mkdirs();
        String app = root + "/webapps/app", arg = "ISERVER_ROOT=" + root;
        Map<String, String> none = Collections.emptyMap(), env = new HashMap<>();
        env.put("ISERVER_HOME", "/env/home");
        env.put("ISERVER_CONFIG", "/env/config");

        assertEquals(out(app, app + "/WEB-INF"), home(root, none, arg));
        assertEquals(out("/env/home", "/env/config"), home(root, env, arg));
        assertEquals(out("/opt/home", "/env/config"), home(root, env, "-Diserver.home=/opt/home", arg));
        assertEquals(out("/opt/home", "/opt/conf"), home(root, env, "-Diserver.home=/opt/home", "-Diserver.config=/opt/conf", arg));
        assertEquals(out("/env/home", "/env/home/WEB-INF"), home(root, Collections.singletonMap("ISERVER_HOME", "/env/home"), arg));

        File bare = tmp.newFolder("bare", "webapps");
        assertEquals("Warning! \"ISERVER_ROOT/webapps/iserver/WEB-INF/lib/iportal-all-*.jar\" is not found, Please check it.\n",
                home(root, none, "ISERVER_ROOT=" + bare.getParent()));
    }
}
