package com.torrerio.data;

import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the GIS engine's workspace. It opens a small XML file of its own:
 * <pre>
 * &lt;workspace password="..."&gt;
 *   &lt;datasource alias="World"&gt;
 *     &lt;dataset name="Countries" type="REGION" bounds="xmin,ymin,xmax,ymax"/&gt;
 *   &lt;/datasource&gt;
 *   &lt;map name="World" bounds="xmin,ymin,xmax,ymax" layers="Countries@World,..."/&gt;
 * &lt;/workspace&gt;
 * </pre>
 * The password attribute is optional; when present, the connection must give the same one.
 */
public class Workspace {
	private WorkspaceType type = WorkspaceType.DEFAULT;
	private Datasources datasources = new Datasources();
	private Maps maps = new Maps();

	/** Opens the file the connection names; false when it is missing, unreadable or locked. */
	public boolean open(WorkspaceConnectionInfo info) {
		try {
			File file = new File(info.getServer());
			if (!file.isFile()) {
				return false;
			}
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			String password = root.getAttribute("password");
			if (password.length() > 0 && !password.equals(info.getPassword())) {
				return false;
			}
			NodeList sources = root.getElementsByTagName("datasource");
			for (int i = 0; i < sources.getLength(); i++) {
				Element source = (Element) sources.item(i);
				Datasource datasource = new Datasource(source.getAttribute("alias"));
				NodeList sets = source.getElementsByTagName("dataset");
				for (int j = 0; j < sets.getLength(); j++) {
					Element set = (Element) sets.item(j);
					datasource.getDatasets().add(new Dataset(set.getAttribute("name"),
							DatasetType.valueOf(set.getAttribute("type")), bounds(set), datasource));
				}
				datasources.add(datasource);
			}
			NodeList mapNodes = root.getElementsByTagName("map");
			for (int i = 0; i < mapNodes.getLength(); i++) {
				Element map = (Element) mapNodes.item(i);
				String layers = map.getAttribute("layers").trim();
				maps.add(new MapDefinition(map.getAttribute("name"), bounds(map),
						layers.length() == 0 ? new String[0] : layers.split(",")));
			}
			type = info.getType();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static Rectangle2D.Double bounds(Element element) {
		String[] values = element.getAttribute("bounds").split(",");
		double xmin = Double.parseDouble(values[0].trim());
		double ymin = Double.parseDouble(values[1].trim());
		return new Rectangle2D.Double(xmin, ymin, Double.parseDouble(values[2].trim()) - xmin,
				Double.parseDouble(values[3].trim()) - ymin);
	}

	public WorkspaceType getType() {
		return type;
	}

	public Datasources getDatasources() {
		return datasources;
	}

	public Maps getMaps() {
		return maps;
	}

	/** Closes the workspace: it no longer holds data sources or maps. */
	public void dispose() {
		datasources = new Datasources();
		maps = new Maps();
	}
}
