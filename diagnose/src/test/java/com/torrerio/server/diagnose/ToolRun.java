package com.torrerio.server.diagnose;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;

/** Shared by the tool tests: runs a tool in its own JVM, as users do, and makes sample jars. */
final class ToolRun {

    /** Runs the tool's main in dir with the library-path and server variables cleared, then env added; returns stdout. */
    static String run(File dir, Map<String, String> env, Class<?> tool, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), tool.getName()));
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectError(ProcessBuilder.Redirect.INHERIT);
        pb.environment().keySet().removeAll(Arrays.asList("ISERVER_HOME", "ISERVER_CONFIG", "LD_LIBRARY_PATH", "LIBPATH", "Path"));
        pb.environment().putAll(env);
        Process p = pb.start();
        String out;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            out = r.lines().collect(Collectors.joining("\n"));
        }
        assertEquals("exit code of " + cmd, 0, p.waitFor());
        return out;
    }

    /** Writes dir/name as a jar whose manifest has the version attribute the version tool reads, when version is given. */
    static File jar(File dir, String name, String version) throws Exception {
        Manifest m = new Manifest();
        m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        if (version != null) {
            m.getMainAttributes().putValue("iServer6R-Version", version);
        }
        dir.mkdirs();
        File jar = new File(dir, name);
        new JarOutputStream(new FileOutputStream(jar), m).close();
        return jar;
    }
}
