/*
 * Starts a main class in a child JVM that uses this JVM's java.home and class path and runs in the
 * given folder. Standard error is merged into standard output, and a single newline is written to
 * standard input before the pipe is closed. The call returns everything the child printed, read as
 * UTF-8, after the child exits.
 */
package com.torrerio.services;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs a main class in its own JVM, in a given folder, with a newline on its standard input. */
final class JavaProcess {
	private JavaProcess() {
	}

	static String run(File folder, String mainClass, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), mainClass));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).directory(folder).redirectErrorStream(true).start();
		process.getOutputStream().write('\n');
		process.getOutputStream().close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = process.getInputStream();
		byte[] buffer = new byte[4096];
		// The loop reads to end of stream before waitFor, so the whole output is already collected
		// when the exit is awaited.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		process.waitFor();
		return out.toString("UTF-8");
	}
}
