/*
 * Works out which home and config folders to report for the server install and prints them. Three
 * sources are merged field by field, with arguments first, then the environment, then the scan:
 * ISERVER_HOME and ISERVER_CONFIG from the environment, -Diserver.home and -Diserver.config
 * arguments, and a scan of ISERVER_ROOT/webapps for a web app whose WEB-INF/lib holds an
 * iportal-all jar. Without a config, home plus WEB-INF is printed instead; with neither, a warning
 * is printed.
 */
package com.torrerio.server.diagnose;

import java.io.File;

/**
 * 在windows下，路径中含有\，输出时用双引号包裹，例如：
 * ".\jdk1.6.0_29_andTomcat6.0.33\apache-tomcat-6.0.33"
 *
 * 参数中的 -Diserver.home=... 与 -Diserver.config=... 为可选项，
 * 最后一个参数必须是 ISERVER_ROOT=...
 */
public class iPortalHome {

	public static void main(String[] args) {
		//从系统环境变量中获取ISERVER_HOME和ISERVER_CONFIG
		GlobalVars sysEnvVars = getiServerHomeAndConfigFromSysEnv();
		//从JAVA_OPTS中获取ISERVER_HOME和ISERVER_CONFIG
		GlobalVars javaOptVars = getiServerHomeAndConfigFromJavaOpts(args);

		// With -Diserver.home=/a passed and ISERVER_HOME=/b set, home becomes /a; config still
		// comes from ISERVER_CONFIG unless an option sets it.
		GlobalVars vars = mergeVars(javaOptVars,sysEnvVars);

		// The last argument must be present and hold ISERVER_ROOT=...; an empty args array throws
		// here.
		String iserverRootArg = args[args.length -1];
		GlobalVars rootVars = getDefaultiServerHome(iserverRootArg);

		// The webapps scan only fills fields that both earlier sources left null.
		vars = mergeVars(vars,rootVars);

		if (((String) System.getProperties().get("os.name")).toLowerCase().contains("windows")) {
			if (vars.iserverHome != null) {
				System.out.println("Using IPORTAL_HOME:    \"" + iPortalHome.pathUniformFormat(vars.iserverHome) + "\"");
			}
			if (vars.iServerConfig != null) {
				System.out.println("Using IPORTAL_CONFIG:  \"" + iPortalHome.pathUniformFormat(vars.iServerConfig) + "\"");
			} else {
				if (vars.iserverHome != null) {
					System.out.println("Using IPORTAL_CONFIG:  \"" + iPortalHome.pathUniformFormat(vars.iserverHome + "/WEB-INF" + "\""));
				} else {
					System.out.println("Warning! \"ISERVER_ROOT/webapps/iserver/WEB-INF/lib/iportal-all-*.jar\" is not found, Please check it.");
					System.out.println();
				}
			}
		} else {
			if (vars.iserverHome != null) {
				System.out.println("Using IPORTAL_HOME:    " + iPortalHome.pathUniformFormat(vars.iserverHome));
			}
			if (vars.iServerConfig != null) {
				System.out.println("Using IPORTAL_CONFIG:  " + iPortalHome.pathUniformFormat(vars.iServerConfig));
			} else {
				if (vars.iserverHome != null) {
					System.out.println("Using IPORTAL_CONFIG:  " + iPortalHome.pathUniformFormat(vars.iserverHome + "/WEB-INF"));

				} else {
					System.out.println("Warning! \"ISERVER_ROOT/webapps/iserver/WEB-INF/lib/iportal-all-*.jar\" is not found, Please check it.");
					System.out.println();
				}
			}
		}
	}

	// 非空值以 highLevelVars 为准，否则取 lowLevelVars 中的值
	private static GlobalVars mergeVars(GlobalVars highLevelVars, GlobalVars lowLevelVars) {
		// A new object is returned and neither input is changed; each field is chosen on its own,
		// so home and config may come from different sources.
		GlobalVars globalVars = new GlobalVars();
		if (highLevelVars.iserverHome != null) {
			globalVars.iserverHome = highLevelVars.iserverHome;
		} else {
			globalVars.iserverHome = lowLevelVars.iserverHome;
		}

		if (highLevelVars.iServerConfig != null) {
			globalVars.iServerConfig = highLevelVars.iServerConfig;
		} else {
			globalVars.iServerConfig = lowLevelVars.iServerConfig;
		}

		return globalVars;
	}

	private static GlobalVars getiServerHomeAndConfigFromJavaOpts(String[] args) {
		/**
		 * 1.如果从JAVA_OPTS中可以读取到iServerHome和iServerConfig则以这个值为基准
		 * 2.如果JAVA_OPTS中不存在上述变量，则从系统环境变量中去读取ISERVER_HOME和ISERVER_CONFIG
		 * 3.一直没有，则去遍历webapps目录下的一级目录以确定iServerHome
		 */
		GlobalVars globalVars = new GlobalVars();
		// The loop stops before the last argument, which is reserved for ISERVER_ROOT; matching is
		// case-insensitive and a later duplicate option overwrites an earlier one.
		for (int i = 0; i < args.length -1; i++) {
			String arg = args[i];

			if (arg.toLowerCase().startsWith("-diserver.home")) {
				// The value is everything after the first '=', e.g. -Diserver.home=/opt/s gives
				// /opt/s; with no '=' indexOf yields -1 and the whole argument is kept.
				globalVars.iserverHome = arg.substring(arg.indexOf("=") + 1, arg.length());
			} else if (arg.toLowerCase().startsWith("-diserver.config")) {
				globalVars.iServerConfig = arg.substring(arg.indexOf("=") + 1, arg.length());
			}
		}
		return globalVars;
	}

	private static GlobalVars getiServerHomeAndConfigFromSysEnv() {
		GlobalVars vars = new GlobalVars();
		vars.iserverHome = System.getenv("ISERVER_HOME");
		vars.iServerConfig = System.getenv("ISERVER_CONFIG");
		return vars;
	}

	private static GlobalVars getDefaultiServerHome(String iserverRootArg) {
		GlobalVars defaultVars = new GlobalVars();
		// Strips the prefix by its length without checking it, so ISERVER_ROOT=/opt/s gives
		// /opt/s.
		String iserverRoot = iserverRootArg.substring("ISERVER_ROOT=".length());
		File webapps = new File(pathUniformFormat(iserverRoot + "/webapps"));
		// Every webapp directory holding a matching jar overwrites the home, so the last match in
		// listing order wins. A missing or unreadable webapps folder lists nothing.
		for (File webapp : webapps.listFiles() != null ? webapps.listFiles() : new File[0]) {
			if (webapp.isDirectory()) {
				File libFolder = new File(pathUniformFormat(webapp.getAbsolutePath() + "/WEB-INF/lib"));
				File[] files = libFolder.listFiles(new iPortalVersion.JarFilenameFilter());
				// A web app counts only if its WEB-INF/lib lists at least one jar accepted by
				// JarFilenameFilter.
				if (libFolder.exists() && libFolder.isDirectory() && files != null && files.length > 0) {
					defaultVars.iserverHome = pathUniformFormat(webapp.getAbsolutePath());
				}
			}
		}
		return defaultVars;
	}

	/**
	 * Normalises separators for the running OS: on Windows C:/a/b becomes C:\a\b and a leading
	 * backslash is dropped; elsewhere a\b becomes /a/b, a slash being put in front of any path
	 * lacking one.
	 */
	private static String pathUniformFormat(String path) {
		if (((String) System.getProperties().get("os.name")).toLowerCase().contains("windows")) {
			path = path.replace("/", "\\");
			if (path.startsWith("\\")) {
				path = path.substring(1);
			}
		} else {
			path = path.replace("\\", "/");
			if (!path.startsWith("/")) {
				path = "/" + path;
			}
		}
		return path;
	}

	/**
	 * Holds one candidate pair; null in either field means that source did not supply it.
	 */
	static class GlobalVars {
		String iserverHome;
		String iServerConfig;
	}
}
