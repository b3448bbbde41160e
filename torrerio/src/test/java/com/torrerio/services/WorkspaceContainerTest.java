/*
 * Checks how WorkspaceContainer caches open workspaces. An .sxw file is opened once and shared by
 * path until it is cleared, and clearing disposes that instance. A file with another extension is
 * opened afresh on each call as a DEFAULT-typed workspace. A workspace with no data sources, or a
 * missing file, raises an exception whose message the tests inspect.
 */
package com.torrerio.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torrerio.data.Workspace;
import com.torrerio.data.WorkspaceType;
import com.torrerio.services.commontypes.ServerConfigInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WorkspaceContainerTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private static ServerConfigInfo.WorkspaceInfo info(File file) {
		ServerConfigInfo.WorkspaceInfo info = new ServerConfigInfo.WorkspaceInfo();
		info.path = file.getPath();
		return info;
	}

	private File copyOfSample(String name) throws Exception {
		File file = new File(temp.getRoot(), name);
		// Copying the sample under a new name lets the file extension decide the workspace type,
		// which the .sxw and .xml tests rely on.
		Files.copy(new File("../stubs/engine/sample/sample.sxw").toPath(), file.toPath());
		return file;
	}

	@Test
	public void sharesOneWorkspacePerPathAndClearsIt() throws Exception {
		ServerConfigInfo.WorkspaceInfo info = info(copyOfSample("shared.sxw"));
		Workspace workspace = WorkspaceContainer.getWorkspaceInstance(info);
		assertEquals(WorkspaceType.SXW, workspace.getType());
		assertEquals(2, workspace.getDatasources().getCount());
		// A new WorkspaceInfo with the same path yields the same instance, so the lookup goes by
		// path and not by the info object.
		assertSame(workspace, WorkspaceContainer.getWorkspaceInstance(info(new File(info.path))));
		assertTrue(WorkspaceContainer.clearWorkspaceInstance(info));
		// Clearing disposes the old instance, which then reports no data sources.
		assertEquals("disposed", 0, workspace.getDatasources().getCount());
		assertNotSame(workspace, WorkspaceContainer.getWorkspaceInstance(info));
		// An info with no path matches nothing, so clearing it answers false.
		assertFalse(WorkspaceContainer.clearWorkspaceInstance(new ServerConfigInfo.WorkspaceInfo()));
	}

	@Test
	public void opensADefaultTypedWorkspaceAgainEachTime() throws Exception {
		ServerConfigInfo.WorkspaceInfo info = info(copyOfSample("sample.xml"));
		Workspace workspace = WorkspaceContainer.getWorkspaceInstance(info);
		assertEquals(WorkspaceType.DEFAULT, workspace.getType());
		// A DEFAULT-typed workspace is not shared, so each call returns a new instance.
		assertNotSame(workspace, WorkspaceContainer.getWorkspaceInstance(info));
	}

	@Test
	public void reportsAWorkspaceWithoutDataSourcesOrThatCannotBeOpened() throws Exception {
		File empty = temp.newFile("empty.sxw");
		// The file is well-formed XML that declares no data source.
		Files.write(empty.toPath(), "<workspace/>".getBytes(StandardCharsets.UTF_8));
		try {
			WorkspaceContainer.getWorkspaceInstance(info(empty));
			fail();
		} catch (Exception e) {
			// The message must contain the "no data source" text.
			assertTrue(e.getMessage(), e.getMessage().contains("没有数据源"));
		}
		try {
			WorkspaceContainer.getWorkspaceInstance(info(new File(temp.getRoot(), "missing.sxw")));
			fail();
		} catch (Exception e) {
			// The message for an unopenable file must contain the failure text.
			assertTrue(e.getMessage(), e.getMessage().contains("失败"));
		}
	}
}
