/*
 * Tests the pre-cache tool end to end by running PreCacheController in a child JVM inside a
 * temporary folder that holds a copy of the configuration. The tests then check the tool's console
 * output and the overview and tile PNGs it writes under "output". announcedTiles parses the
 * console so a test can compare the tile count the tool announced with the files on disk. One test
 * reaches the private getCacheScale by reflection to check how scales are merged.
 */
package com.torrerio.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrerio.services.utility.CacheSetting;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PreCacheControllerTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/** A folder holding the shipped configuration, its workspace path made absolute. */
	private File configFolder() throws Exception {
		File folder = temp.getRoot();
		String serverXml = new String(Files.readAllBytes(new File("config/SuperMapIServer.xml").toPath()), StandardCharsets.UTF_8);
		String workspacePath = new File("../stubs/engine/sample/sample.sxw").getAbsolutePath();
		// Every path="..." attribute is pointed at the absolute sample workspace, so the child
		// JVM, started in the temporary folder, still finds it; quoteReplacement keeps backslashes
		// or "$" in the path from being read as group references.
		Files.write(new File(folder, "SuperMapIServer.xml").toPath(),
				serverXml.replaceAll("path=\"[^\"]*\"", Matcher.quoteReplacement("path=\"" + workspacePath + "\"")).getBytes(StandardCharsets.UTF_8));
		Files.copy(new File("config/ICache.xml").toPath(), new File(folder, "ICache.xml").toPath());
		return folder;
	}

	/** Tiles the tool announced for the map ("X: a Y: b" per scale level). */
	private static int announcedTiles(String out, String map) {
		// The non-greedy DOTALL match runs from this map's start message to its timing message, so
		// only this map's X/Y lines are counted even when both maps are in the output.
		Matcher section = Pattern.compile("地图\\(" + map + "\\)开始进行预缓存(.*?)地图\\(" + map + "\\)出图耗时", Pattern.DOTALL).matcher(out);
		assertTrue(out, section.find());
		Matcher counts = Pattern.compile("X: (\\d+) Y: (\\d+)").matcher(section.group(1));
		int tiles = 0;
		while (counts.find()) {
			// Each scale level adds X times Y tiles; for example, "X: 2 Y: 1" then "X: 1 Y: 1"
			// gives 3.
			tiles += Integer.parseInt(counts.group(1)) * Integer.parseInt(counts.group(2));
		}
		return tiles;
	}

	private static int tileFiles(File folder, final String map) {
		// Only files directly in the folder are counted, so the overview images under
		// cache/overview are not included.
		return folder.listFiles((dir, name) -> name.startsWith(map + "_") && name.endsWith(".png")).length;
	}

	@Test
	public void precachesOverviewsAndOneImagePerTile() throws Exception {
		File folder = configFolder();
		String out = JavaProcess.run(folder, PreCacheController.class.getName(), "-precache", "2", "application1");
		assertTrue(out, out.contains("预缓存处理完毕"));
		File output = new File(folder, "output");
		for (String map : new String[] { "World", "Transit" }) {
			assertTrue(new File(output, "cache/overview/" + map + "_174x133.png").isFile());
			// For each map, the number of PNG tiles on disk must match what the tool announced.
			assertEquals(announcedTiles(out, map), tileFiles(output, map));
		}
		// With the shipped configuration, World yields exactly seven tiles.
		assertEquals(7, tileFiles(output, "World"));
	}

	@Test
	public void attributesLeftOutOfICacheKeepTheirDeclaredValues() throws Exception {
		File folder = configFolder();
		File cache = new File(folder, "ICache.xml");
		String xml = new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
		// The picCell attributes and defaultScaleProportion are stripped, so the tool must fall
		// back to its declared defaults; the check below expects a 256-pixel tile width.
		Files.write(cache.toPath(), xml.replaceAll(" (picCell\\w+|defaultScaleProportion)=\"[^\"]*\"", "").getBytes(StandardCharsets.UTF_8));
		String out = JavaProcess.run(folder, PreCacheController.class.getName(), "-precache", "2", "application1");
		File[] tiles = new File(folder, "output").listFiles((dir, name) -> name.startsWith("World_"));
		assertTrue(out, tiles.length > 0);
		assertEquals(256, ImageIO.read(tiles[0]).getWidth());
	}

	@Test
	public void customBoundsLimitTilesToThoseIntersectingThem() throws Exception {
		File folder = configFolder();
		// The second region is malformed: it is reported, and caching goes on with the first.
		String out = JavaProcess.run(folder, PreCacheController.class.getName(), "-precache", "2", "application1", "-170,80,-100,10;1,2");
		assertTrue(out, out.contains("使用了指定的缓存范围") && out.contains("解析CustomBounds发生异常"));
		File output = new File(folder, "output");
		// Only two World tiles intersect the region -170,80 to -100,10, and no Transit tile does.
		assertEquals(2, tileFiles(output, "World"));
		assertEquals(0, tileFiles(output, "Transit"));
	}

	@Test
	public void stopsWithAMessageWhenTheConfigurationOrApplicationIsMissing() throws Exception {
		// A fresh empty folder has no SuperMapIServer.xml, so the tool must stop at parsing the
		// configuration.
		String out = JavaProcess.run(temp.newFolder(), PreCacheController.class.getName(), "-precache", "2");
		assertTrue(out, out.contains("解析SuperMapIS.xml失败。"));
		out = JavaProcess.run(configFolder(), PreCacheController.class.getName(), "-precache", "2", "nosuch");
		assertTrue(out, out.contains("名称为nosuch的application不存在"));
		// Neither failed run may create the output folder in the configured folder.
		assertFalse(new File(temp.getRoot(), "output").exists());
	}

	@Test
	public void cacheScalesMergeCustomScalesIntoTheGeneratedOnes() throws Exception {
		CacheSetting.CacheMapSetting setting = new CacheSetting.CacheMapSetting();
		setting.defaultScaleLevels = 3;
		setting.defaultScaleProportion = 2;
		setting.customCacheScales = new double[] { 1, 5, 100 };
		Method getCacheScale = PreCacheController.class.getDeclaredMethod("getCacheScale", CacheSetting.CacheMapSetting.class, double.class);
		getCacheScale.setAccessible(true);
		// Three levels from scale 2.0 with proportion 2 give 2, 4 and 8; merged and sorted with
		// the custom 1, 5 and 100, this gives 1, 2, 4, 5, 8, 100.
		assertArrayEquals(new double[] { 1, 2, 4, 5, 8, 100 }, (double[]) getCacheScale.invoke(new PreCacheController(), setting, 2.0), 0);
		setting.defaultScaleLevels = 0;
		// With zero generated levels, only the custom scales remain.
		assertArrayEquals(new double[] { 1, 5, 100 }, (double[]) getCacheScale.invoke(new PreCacheController(), setting, 2.0), 0);
	}
}
