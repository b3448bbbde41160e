/*
 * Publishes the maps of one workspace and renders them to PNG files. The constructor stores the
 * workspace and output settings, and initialize obtains the workspace from WorkspaceContainer; the
 * map methods all read that workspace field. getDefaultMapParam builds full-extent parameters from
 * a map's bounds and layers. viewEntire, viewByBounds and getOverview start from those defaults
 * and adjust the view. They then call output, which asks the map definition to write the file and
 * returns outputSite plus the file name.
 */
package com.torrerio.services;

import com.torrerio.data.DatasetType;
import com.torrerio.data.MapDefinition;
import com.torrerio.data.Workspace;
import com.torrerio.services.commontypes.DatasetInfo;
import com.torrerio.services.commontypes.FeatureType;
import com.torrerio.services.commontypes.Layer;
import com.torrerio.services.commontypes.LayerCollection;
import com.torrerio.services.commontypes.MapImage;
import com.torrerio.services.commontypes.MapParam;
import com.torrerio.services.commontypes.Overview;
import com.torrerio.services.commontypes.Rect;
import com.torrerio.services.commontypes.Rect2D;
import com.torrerio.services.commontypes.ServerConfigInfo;
import com.torrerio.services.commontypes.ServiceInfo;
import com.torrerio.services.commontypes.ServiceType;
import com.torrerio.services.commontypes.SuperMapLayerSetting;

import java.awt.geom.Rectangle2D;

/**
 * 本地地图服务。发布工作空间中的地图，按地图参数把地图输出为图片，写入出图目录。
 */
public class MapService extends Service implements IMapService {

	/** 默认视口宽度（像素），高度按地图范围的宽高比得出 */
	private static final int DEFAULT_VIEWER_WIDTH = 512;

	/** 每像素所代表的长度（米，96 DPI），比例尺 = 像素宽度所代表的长度 / 地图范围宽度 */
	private static final double METERS_PER_PIXEL = 0.0254 / 96;

	/**
	 * Taken from the name argument; it serves as this service's ID and appears in every error
	 * message.
	 */
	private final String serviceID;
	private final ServerConfigInfo.WorkspaceInfo workspaceInfo;
	/**
	 * Holds the destination folder and the public address prefix for images. output appends the
	 * file name to outputDir directly, so outputDir must end in a separator.
	 */
	private final ServerConfigInfo.OutputSetting outputSetting;
	/**
	 * Set by initialize; every method that reads it assumes initialize has succeeded.
	 */
	private Workspace workspace;

	public MapService(ServiceInfo mapServiceInfo, ServerConfigInfo.ServerInfo serverInfo,
			ServerConfigInfo.WorkspaceInfo workspaceInfo, ServerConfigInfo.OutputSetting outputSetting, String name)
			throws Exception {
		// The fields are assigned before initializeExported is called, so anything that call
		// reaches already sees them set.
		this.serviceID = name;
		this.workspaceInfo = workspaceInfo;
		this.outputSetting = outputSetting;
		initializeExported(null);
	}

	/**
	 * 打开（或取得已打开的）工作空间。
	 */
	protected boolean initialize(Object extraInfo) throws Exception {
		workspace = WorkspaceContainer.getWorkspaceInstance(workspaceInfo);
		// A null workspace is turned into an exception here, rather than failing later inside map
		// calls.
		if (workspace == null) {
			throw new Exception("地图服务" + serviceID + "没有可用的工作空间");
		}
		return true;
	}

	public String[] getMapNames() {
		// The array is sized to the map count and filled in index order.
		String[] names = new String[workspace.getMaps().getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = workspace.getMaps().get(i).getName();
		}
		return names;
	}

	/**
	 * 地图的默认参数：全幅范围、与之同宽高比的默认视口、对应的比例尺，以及各图层。
	 */
	public MapParam getDefaultMapParam(String mapName) throws Exception {
		MapDefinition map = getMap(mapName);
		Rectangle2D.Double bounds = map.getBounds();
		MapParam param = new MapParam();
		param.mapName = mapName;
		param.mapBounds = new Rect2D(bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(), bounds.getMaxY());
		param.viewBounds = new Rect2D(param.mapBounds);
		param.center = param.mapBounds.getCenter();
		// Height keeps the map's aspect ratio at the 512-pixel width and is at least 1. Bounds
		// 1000 wide and 500 high give round(512 × 500 / 1000) = 256.
		int height = (int) Math.max(1, Math.round(DEFAULT_VIEWER_WIDTH * bounds.getHeight() / bounds.getWidth()));
		param.viewer = new Rect(0, 0, DEFAULT_VIEWER_WIDTH, height);
		// With 1000 map units of width this gives 512 × 0.0254 / 96 / 1000 ≈ 0.000135.
		param.mapScale = DEFAULT_VIEWER_WIDTH * METERS_PER_PIXEL / bounds.getWidth();
		String[] layers = map.getLayers();
		// Layers keep the map's order, each inserted at its own index.
		for (int i = 0; i < layers.length; i++) {
			param.layerCollection.addLayer(i, getLayer(layers[i]));
		}
		return param;
	}

	/**
	 * "数据集@数据源" 所指的图层，图层设置中记录数据集信息。
	 */
	private Layer getLayer(String layerName) {
		// The name must contain '@': the part before it is the dataset and the part after it is
		// the datasource. "Roads@City" gives dataset "Roads" in datasource "City".
		String[] names = layerName.split("@");
		SuperMapLayerSetting setting = new SuperMapLayerSetting();
		setting.datasetInfo = new DatasetInfo();
		setting.datasetInfo.datasetName = names[0];
		setting.datasetInfo.datasourceName = names[1];
		com.torrerio.data.Datasource datasource = workspace.getDatasources().get(names[1]);
		com.torrerio.data.Dataset dataset = datasource == null ? null : datasource.getDatasets().get(names[0]);
		// When the datasource or the dataset is missing, the setting keeps only the two names and
		// leaves type and bounds unset.
		if (dataset != null) {
			DatasetType type = dataset.getType();
			// The engine's type name is matched against constant names through Enum.parse; a name
			// with no matching FeatureType constant gives null.
			setting.datasetInfo.datasetType = (FeatureType) FeatureType.parse(FeatureType.class, type.name());
			Rectangle2D.Double bounds = dataset.getBounds();
			setting.datasetInfo.bounds = new Rect2D(bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(), bounds.getMaxY());
		}
		Layer layer = new Layer(setting);
		layer.name = layerName;
		layer.caption = names[0];
		layer.queryable = true;
		return layer;
	}

	public MapImage viewEntire(MapParam mapParam) throws Exception {
		// Only the full map bounds are taken from the defaults; the caller's other settings pass
		// through to viewByBounds.
		MapParam defaultParam = getDefaultMapParam(mapParam.mapName);
		return viewByBounds(defaultParam.mapBounds, mapParam);
	}

	/**
	 * 以 bounds 为显示范围出图：按视口校正范围并算出比例尺，需要时输出图片。
	 */
	public MapImage viewByBounds(Rect2D bounds, MapParam mapParam) throws Exception {
		// The map's defaults are fetched on each call, and an unknown map name throws from getMap.
		MapParam defaultParam = getDefaultMapParam(mapParam.mapName);
		MapParam param = new MapParam(mapParam);
		param.standardize(defaultParam);
		// The requested bounds become the view, and the center is cleared before rectify is asked
		// to work by view bounds.
		param.viewBounds = new Rect2D(bounds);
		param.center = null;
		param.rectify(defaultParam, MapParam.RectifyType.BYVIEWBOUNDS);
		MapImage mapImage = new MapImage();
		mapImage.returnMapParam = param;
		// The image is written only when returnImage is set; otherwise url stays null and only the
		// rectified parameters are returned.
		if (param.returnImage) {
			// The name is the map name plus the hex hash of the parameters. Map "City" with hash
			// 0x1f3a gives "City_1f3a.png", so equal parameters map to the same file name.
			mapImage.url = output(param, param.mapName + "_" + Integer.toHexString(param.hashCode()));
		}
		return mapImage;
	}

	/**
	 * 以鹰眼的视口大小输出整幅地图。
	 */
	public MapImage getOverview(Overview overview) throws Exception {
		// The defaults supply the full extent, and only the viewer size comes from the overview.
		// Unlike viewByBounds, this always writes an image.
		MapParam param = getDefaultMapParam(overview.mapName);
		param.viewer = new Rect(overview.viewer);
		param.center = null;
		param.rectify(getDefaultMapParam(overview.mapName), MapParam.RectifyType.BYVIEWBOUNDS);
		MapImage mapImage = new MapImage();
		mapImage.returnMapParam = param;
		mapImage.url = output(param, "overview_" + Integer.toHexString(overview.hashCode()));
		return mapImage;
	}

	/**
	 * 由引擎把地图输出为出图目录中的 PNG 文件，返回它的访问地址（出图站点加文件名）。
	 */
	private String output(MapParam param, String baseName) throws Exception {
		String fileName = baseName + ".png";
		Rect2D bounds = param.viewBounds;
		// Rect2D corners are converted to the origin-plus-size form. Left-bottom (10, 20) with
		// width 30 and height 40 becomes Rectangle2D.Double(10, 20, 30, 40).
		Rectangle2D.Double viewBounds = new Rectangle2D.Double(bounds.leftBottom.x, bounds.leftBottom.y,
				bounds.getWidth(), bounds.getHeight());
		// A false return from the engine becomes an exception that names the target path.
		if (!getMap(param.mapName).outputToFile(outputSetting.outputDir + fileName, viewBounds,
				param.viewer.getWidth(), param.viewer.getHeight())) {
			throw new Exception("地图" + param.mapName + "出图失败：" + outputSetting.outputDir + fileName);
		}
		// The returned address is outputSite followed by the same file name that was written into
		// outputDir.
		return outputSetting.outputSite + fileName;
	}

	private MapDefinition getMap(String mapName) throws Exception {
		MapDefinition map = workspace.getMaps().get(mapName);
		if (map == null) {
			throw new Exception("地图服务" + serviceID + "中不存在地图" + mapName);
		}
		return map;
	}

	public ServiceType getType() {
		return ServiceType.MAPSERVICE;
	}

	/**
	 * 地图服务没有自定义命令，返回说明不支持该命令的文本。
	 */
	public String customInvoke(String command) {
		// This method never throws; every command gets this text.
		return "地图服务" + serviceID + "不支持自定义命令：" + command;
	}

	public String getServiceID() {
		return serviceID;
	}
}
