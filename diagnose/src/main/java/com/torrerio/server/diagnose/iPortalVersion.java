/*
 * Prints a diagnostic report of the installed server version, the Objects Java version, and the
 * JRE and OS. The server jar is found by a depth-first search for an iportal-all jar inside a
 * folder ending in lib, starting at args[0] or at the parent of the working directory. Its version
 * comes from the jar manifest or, failing that, from the file name. The Objects Java folder is the
 * first entry of the OS library path variable that holds com.torrerio.data.jar, and that jar's
 * manifest supplies its version; when no such folder is found, a warning names the variable to
 * set.
 */
package com.torrerio.server.diagnose;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class iPortalVersion {

    /**
     * Read once at class load and used both to pick the library path variable and to choose the
     * warning text.
     */
    private static String osName = (String) System.getProperties().get("os.name");

    /**
     * @param args 第一个参数（可选），用于指定应用所在路径。
     */
    public static void main(String[] args) {
        String appRoot = null;
        // The path is optional; if it is given but missing, only a message is printed and nothing
        // else runs.
        if (args != null && args.length > 0) {
            appRoot = args[0];
            File file = new File(appRoot);
            if (!file.exists()) {
                System.out.println("application path(" + args[0] + ") specified by args[0] does not exist,please specifiy anothor path.");
                return;
            }
        }

        // Resolved against the working directory; curPath only feeds the suggested folder in the
        // warnings, and the absolute path is used if canonical resolution fails.
        File current = new File("../");
        String curPath = null;
        try {
            curPath = current.getCanonicalPath();
        } catch (IOException e) {
            curPath = current.getAbsolutePath();
        }

        String objectsJavaPath = getObjectsJavaPath();

        String jarPath = getServerJarPath(appRoot);

        // The version is only looked up when a jar was found, and the report has two layouts that
        // depend on this: with a jar it adds the version and jar lines, without one it ends with a
        // warning.
        String serverVersion = jarPath != null ? getServerVersion(jarPath) : null;

        String objectsJavaVersion = null;
        if (objectsJavaPath != null) {
            objectsJavaVersion = getObjectsJavaVersion(objectsJavaPath);
        }
        if (jarPath != null) {
            System.out.println("iServer Version:      " + serverVersion);
            if (objectsJavaVersion != null) {
                System.out.println("Objects Java Version: " + objectsJavaVersion);
            }
            System.out.println("JRE Version:          " + System.getProperty("java.runtime.version"));
            System.out.println("JAVA HOME:            " + System.getProperty("java.home"));
            System.out.println("OS Info:              name: \"" + System.getProperty("os.name") + "\", version: " + System.getProperty("os.version") + ", arch: " + System.getProperty("os.arch"));
            System.out.println("iServer Jar:          " + jarPath);

            if (objectsJavaPath != null) {
                System.out.println("Objects Java Bin:     " + objectsJavaPath);
            } else {
                // The OS decides which variable the warning names, matching the choice in
                // getObjectsJavaPath: Path on Windows, LIBPATH on AIX, LD_LIBRARY_PATH otherwise.
                if (osName.toLowerCase().indexOf("window") != -1) {
                    System.out.println("Warning:  the \"Path\" environment variable containing \"SuperMap Objects Java Bin\" is needed to run this program. By default in iServer, \"" + curPath
                            + "\\support\\objects\\bin\" is put into the \"Path\" environment variable.");
                } else if (osName.toLowerCase().indexOf("aix") != -1) {
                    System.out.println("Warning:  the \"LIBPATH\" environment variable containing \"SuperMap Objects Java Bin\" is needed to run this program. By default in iServer, \"" + curPath
                            + "/support/objects/bin\" is put into the \"LIBPATH\" environment variable");
                } else {
                    System.out.println("Warning:  the \"LD_LIBRARY_PATH\" environment variable containing \"SuperMap Objects Java Bin\" is needed to run this program. By default in iServer, \"" + curPath
                            + "/support/objects/bin\" is put into the \"LD_LIBRARY_PATH\" environment variable");
                }
            }
        } else {
            if (objectsJavaVersion != null) {
                System.out.println("Objects Java Version:  " + objectsJavaVersion);
            }
            System.out.println("JRE Version:           " + System.getProperty("java.runtime.version"));
            System.out.println("JAVA HOME:             " + System.getProperty("java.home"));
            System.out.println("OS Info:               name: \"" + System.getProperty("os.name") + "\", version: " + System.getProperty("os.version") + ", arch: " + System.getProperty("os.arch"));
            if (objectsJavaPath != null) {
                System.out.println("Objects Java Bin:      " + objectsJavaPath);
            } else {
                if (osName.toLowerCase().indexOf("window") != -1) {
                    System.out.println("Warning:  the \"Path\" environment variable containing \"SuperMap Objects Java Bin\" is needed to run this program. By default in iServer, \"" + curPath
                            + "\\support\\objects\\bin\" is put into the \"Path\" environment variable.");
                } else if (osName.toLowerCase().indexOf("aix") != -1) {
                    System.out.println("Warning:  the \"LIBPATH\" environment variable containing \"SuperMap Objects Java Bin\" is needed to run this program. By default in iServer, \"" + curPath
                            + "/support/objects/bin\" is put into the \"LIBPATH\" environment variable");
                } else {
                    System.out.println("Warning:  the \"LD_LIBRARY_PATH\" environment variable containing \"SuperMap Objects Java Bin\" is needed to run this program. By default in iServer, \"" + curPath
                            + "/support/objects/bin\" is put into the \"LD_LIBRARY_PATH\" environment variable");
                }
            }
            // Printed last, after the Objects Java lines, and only when no jar was found.
            System.out.println("Warning:  iportal-all-*.jar is not found.");
        }
    }


    /**
     * With no path the search starts at ../, the parent of the working directory; either way the
     * result is a file path or null.
     */
    private static String getServerJarPath(String path) {
        if (path == null) {
            File file = new File("../");
            return getFile(file);
        } else {
            File file = new File(path);
            return getFile(file);
        }
    }

    // 在目录及其子目录中查找 lib 目录下的 iportal-all*.jar
    private static String getFile(File file) {
        // The filter only accepts names when the listed folder's own name ends in lib, so a jar
        // lying directly in the start folder is matched only if that folder is such a lib folder.
        File[] files = file.listFiles(new JarFilenameFilter());
        if (files != null && files.length > 0) {
            try {
                // When several jars match, the first in listing order is taken, and listFiles
                // guarantees no particular order.
                return files[0].getCanonicalPath();
            } catch (IOException e) {
                return files[0].getAbsolutePath();
            }
        } else {
            // A file, or a folder that cannot be read, lists nothing.
            for (File subFolder : file.listFiles() != null ? file.listFiles() : new File[0]) {
                if (subFolder.isDirectory()) {
                    String fileName = getFile(subFolder);
                    if (fileName != null) {
                        return fileName;
                    }
                }
            }
        }

        return null;
    }

    public static class JarFilenameFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            // Used by both iPortalHome and this class. Example: in a folder named lib,
            // iportal-all-x.jar is accepted and iportal-core.jar is not; a folder named mylib also
            // passes, as only the suffix is checked.
            if (dir.getName().endsWith("lib") && name.startsWith("iportal-all") && name.endsWith(".jar")) {
                return true;
            }
            return false;
        }
    }

    private static String getServerVersion(String iServerAllPath) {
        String iServerVersion = null;
        // The version comes from the iServer6R-Version main attribute; try-with-resources closes
        // the jar on both paths.
        try (JarFile jarFile = new JarFile(iServerAllPath)) {
            Manifest manifest = jarFile.getManifest();
            iServerVersion = manifest == null ? null : manifest.getMainAttributes().getValue("iServer6R-Version");
        } catch (IOException e) {
            File file = new File(iServerAllPath);
            String name = file.getName();
            // When the jar cannot be opened, the version is taken from the file name:
            // iportal-all-x.y.jar loses its prefix, its last four characters and a leading dash,
            // giving x.y.
            if (name.startsWith("iportal-all")) {
                name = name.substring("iportal-all".length());
                name = name.substring(0, name.length() - 4);
                if (name.startsWith("-")) {
                    name = name.substring(1);
                }
                if (name.length() > 0) {
                    // Each entry of ../ whose name begins with BUILD_ is appended in brackets, so
                    // x.y becomes x.y (BUILD_z), which is then lowercased to x.y (build_z).
                    File rootFile = new File("../");
                    for (File subFile : rootFile.listFiles()) {
                        String fileName = subFile.getName();
                        if (fileName.startsWith("BUILD_")) {
                            name += " (" + fileName + ")";
                        }
                    }
                }
            }
            // A name not starting with iportal-all is returned whole, only lowercased.
            iServerVersion = name.toLowerCase();
        }
        // The same file-name derivation applies when the jar opens but the manifest or its
        // attribute is absent.
        if (iServerVersion == null) {
            File file = new File(iServerAllPath);
            String name = file.getName();
            if (name.startsWith("iportal-all")) {
                name = name.substring("iportal-all".length());
                name = name.substring(0, name.length() - 4);
                if (name.startsWith("-")) {
                    name = name.substring(1);
                }
                if (name.length() > 0) {
                    File rootFile = new File("../");
                    for (File subFile : rootFile.listFiles()) {
                        String fileName = subFile.getName();
                        if (fileName.startsWith("BUILD_")) {
                            name += " (" + fileName + ")";
                        }
                    }
                }
            }
            iServerVersion = name.toLowerCase();
        }
        return iServerVersion;
    }

    private static String getObjectsJavaPath() {
        String path = null;
        // Windows reads Path split on semicolons; AIX reads LIBPATH and other systems read
        // LD_LIBRARY_PATH, both split on colons.
        String splitSymbol = ";";
        String libraryPath = System.getenv("Path");
        if (!osName.toLowerCase().contains("windows")) {
            if (osName.toLowerCase().contains("aix")) {
                libraryPath = System.getenv("LIBPATH");
            } else {
                libraryPath = System.getenv("LD_LIBRARY_PATH");
            }
            splitSymbol = ":";
        }
        // An unset variable means no folder is reported, and the caller then prints the warning.
        if (libraryPath == null) {
            return null;
        }
        String[] paths = libraryPath.split(splitSymbol);
        // The first entry that holds com.torrerio.data.jar wins. If no entry holds it, the result
        // is null.
        for (int i = 0; i < paths.length; i++) {
            // Example: with LD_LIBRARY_PATH=/usr/lib:/opt/ojb, /usr/lib/com.torrerio.data.jar is
            // checked first, then /opt/ojb/com.torrerio.data.jar.
            File dataJar = new File(paths[i] + "/com.torrerio.data.jar");
            if (dataJar.exists()) {
                path = paths[i];
                break;
            } else {
                if (i == paths.length - 1) {
                    return null;
                }
            }
        }
        return path;
    }

    private static String getObjectsJavaVersion(String UGOBinPath) {
        String UGOVersion = null;
        // Opens the same jar that getObjectsJavaPath found in this folder.
        try (JarFile jarFile = new JarFile(UGOBinPath + "/com.torrerio.data.jar")) {
            // Manifest-Version is reported as the Objects Java version. On an IOException a
            // message is printed and null is returned, so the version line is skipped; so is it
            // when the jar has no manifest.
            Manifest manifest = jarFile.getManifest();
            UGOVersion = manifest == null ? null : manifest.getMainAttributes().getValue("Manifest-Version");
        } catch (IOException e) {
            System.out.println("read Objects Java jarFile error");
        }
        return UGOVersion;
    }
}
