/*
 * Pre-renders map tiles and overview images for one configured application into that application's
 * output directory, driven from the command line. main looks at args[0], and "-precache" runs
 * makeCache. makeCache parses the two XML files and reads the level count, application name and
 * optional regions from args. It then gets a local map service, caches overview images when the
 * simple strategy is configured, and calls makeCacheForSingleMap for each selected map.
 * makeCacheForSingleMap gets its ordered scale list from getCacheScale and requests a grid of
 * tiles per scale. makeCache fills customBounds before any rendering, and tile requests read it.
 */
package com.torrerio.services;

import com.torrerio.services.commontypes.ImageFormat;
import com.torrerio.services.commontypes.MapImage;
import com.torrerio.services.commontypes.MapParam;
import com.torrerio.services.commontypes.Overview;
import com.torrerio.services.commontypes.Point;
import com.torrerio.services.commontypes.Point2D;
import com.torrerio.services.commontypes.Rect;
import com.torrerio.services.commontypes.Rect2D;
import com.torrerio.services.commontypes.ServerConfigInfo;
import com.torrerio.services.utility.CacheSetting;
import com.torrerio.services.utility.Tool;
import com.torrerio.services.utility.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.logging.Level;

public class PreCacheController
{
	/**
	 * Stays null when no regions are given, so every tile is rendered. Otherwise it holds one
	 * rectangle per region from args[3]. If parsing throws partway, the earlier entries are kept
	 * and the later ones stay null.
	 */
	protected Rect2D[] customBounds = null;

	/**
	 * Expects args[0] = command, args[1] = number of scale levels, args[2] = application name and
	 * args[3] = regions. A configuration failure prints a message and returns without calling
	 * System.exit.
	 */
	protected void makeCache(String[] args)
	{	
		ServerConfigInfo serverConfigInfo = ServerConfigInfo.parse("SuperMapIServer.xml");			
		if (serverConfigInfo == null)
		{
			System.out.println("解析SuperMapIS.xml失败。");
			return;
		}

		CacheSetting cacheSetting = CacheSetting.parse("ICache.xml");
		if (cacheSetting == null)
		{
			System.out.println("解析ICache.xml失败。提示：需要将WEB-INF/ICache.xml复制到bin目录下面。");
			return;
		}

		//获取预缓存比例尺级数
		int level = 0;
		// When args[1] is absent, level stays 0 and makeCacheForSingleMap stops before its first
		// scale, so no tiles are rendered.
		if(args.length >= 2){
			level = Tool.parseInt(args[1]);
		}			

		//获取服务器上配置的application（默认为application1）
		String applicationName = "application1";
		// A null or empty args[2] counts as absent and falls back to "application1".
		if (args.length >= 3 && args[2]!= null && args[2].length()>0)
		{
			applicationName = args[2];
			System.out.println("应用名称：" + applicationName);
		}
		else{
			System.out.println("没有指定地图服务名称，使用默认值"+applicationName);
		}

		ServerConfigInfo.ApplicationInfo applicationInfo = serverConfigInfo.getApplicationInfo(applicationName);			
		if (applicationInfo == null)
		{
			System.out.println("解析SuperMapIS.xml失败。名称为" + applicationName + "的application不存在");
			return;
		}

		//解析指定缓存范围
		if(args.length == 4)
		{
			try
			{
				// Regions are read only when there are exactly four arguments. Regions are
				// separated by ';' and each is "xmin,ymax,xmax,ymin", so the top edge comes before
				// the right edge. For example, "0,100,50,0" gives leftBottom (0,0) and rightTop
				// (50,100).
				String strCustomBounds = args[3];

				String[] arrayRegion = null;
				if (strCustomBounds.indexOf(";") == -1)
				{
					arrayRegion = new String[1];
					arrayRegion[0] = strCustomBounds;
				}
				else
				{
					// String.split drops trailing empty strings, so "a;b;" yields two regions, not
					// three.
					arrayRegion = strCustomBounds.split(";");
				}

				if (arrayRegion.length > 0)
				{
					System.out.println("使用了指定的缓存范围。");
					customBounds = new Rect2D[arrayRegion.length];
					for (int i = 0; i < arrayRegion.length; i++)
					{
						Rect2D tempRect = new Rect2D();
						String[] coordinates = arrayRegion[i].split(",");

						tempRect.leftBottom.x = Double.parseDouble(coordinates[0]);//XMin
						tempRect.rightTop.y = Double.parseDouble(coordinates[1]);//YMax
						tempRect.rightTop.x = Double.parseDouble(coordinates[2]);//XMax
						tempRect.leftBottom.y = Double.parseDouble(coordinates[3]);//YMin
						System.out.println(tempRect);

						customBounds[i] = tempRect;
					}
					System.out.println();
				}
			}
			catch (Exception ex)
			{
				// A region with fewer than four numbers or a bad number lands here. Caching still
				// goes on with whatever customBounds holds.
				String info = Tool.getExceptionMsg("解析CustomBounds发生异常。", ex);
				System.out.println(info);
			}
		}

		//开始预缓存
		try{

			//获取MapService
			IMapService mapService = ServiceFactory.getLocalMapService(applicationInfo.mapServiceInfo,serverConfigInfo.getServerInfo(), applicationInfo.workspaceInfo, applicationInfo.outputSetting, applicationInfo.mapServiceInfo.name);
			if (mapService == null)
			{
				System.out.println("预缓存失败：获取MapService失败");
				return;
			}
			//获取地图服务下的地图名称
			String[] mapNames = mapService.getMapNames();
			if (mapNames == null || mapNames.length == 0)
			{
				System.out.println("指定的地图服务中没有可以发布的地图。");
			}
			else
			{
				//缓存鹰眼图片
				if (cacheSetting.cacheStrategyClass.equals("com.torrerio.services.utility.SimpleCacheStrategy"))
				{
					//当使用简单缓存策略，缓存鹰眼图片为缓存启用的地图
					String cacheParams = cacheSetting.cacheStrategyParams;					

					//鹰眼宽度
					String strategyParams[]=cacheParams.split(";");
					// cacheStrategyParams is read as ';'-separated key=value entries in a fixed
					// order: width, height, then map list. Only the text after '=' is used, and
					// the key is ignored.
					String widthEntry[] = strategyParams[0].split("=");

					// An entry with no value keeps the default of 174. A zero or negative value
					// also keeps it, while a non-numeric value throws NumberFormatException.
					Integer realWidth  = 174;
					if(widthEntry.length > 1){							
						Integer width = new Integer(widthEntry[1]);
						if(width.intValue()>0)realWidth = width;
						else System.out.println("设置的鹰眼地图宽度必须为正数，鹰眼地图宽度将使用默认值");
					}

					//鹰眼高度
					String heightEntry[] = strategyParams[1].split("=");

					Integer realHeight  = 133;
					if(heightEntry.length > 1){							
						Integer height = new Integer(heightEntry[1]);
						if(height.intValue()>0)realHeight = height;
						else System.out.println("设置的鹰眼地图高度必须为正数，鹰眼地图高度将使用默认值");
					}

					//设置要预缓存鹰眼的地图列表
					String mapsEntry[] = strategyParams[2].split("=");
					String[] cacheMaps = null;
					// With no map list value, cacheMaps stays null and every map of the service
					// gets an overview.
					if(mapsEntry.length > 1)
					{
						cacheMaps = mapsEntry[1].split(",");
					}
					// This pixel rectangle is sent as the overview viewer and also names the
					// output file, for example World_174x133.png.
					Rect rect = new Rect(0,0,realWidth.intValue(),realHeight.intValue());

					if(cacheMaps==null)
					{
						for(int i=0; i<mapNames.length; i++)
						{
							makeCacheForOverview(mapService, mapNames[i], rect, applicationInfo.outputSetting.outputDir);
						}
					}
					else
					{
						// Follows the order of the configured list. Names the service does not
						// publish are skipped, and a name listed twice is rendered twice.
						for(int j=0; j<cacheMaps.length; j++)
						{
							for(int x=0; x<mapNames.length; x++)
							{
								String name = mapNames[x];
								if(cacheMaps[j].equals(name))
								{
									makeCacheForOverview(mapService, name, rect, applicationInfo.outputSetting.outputDir);
									break;
								}
							}
						}
					}
				}

				//缓存地图
				boolean bContainsAllMap = cacheSetting.cacheMapSettings.size() == 0;//true表示需要预缓存所有地图
				// An empty cacheMapSettings means every map is cached with the default setting.
				// Otherwise only maps that have their own entry are cached.
				for (int i = 0; i < mapNames.length; i++)
				{
					String mapName = mapNames[i];

					if (bContainsAllMap)
					{
						makeCacheForSingleMap(mapService, mapName, cacheSetting.defaultCacheMapSetting, level);
					}
					else
					{
						if(cacheSetting.cacheMapSettings.containsKey(mapName))
						{
							makeCacheForSingleMap(mapService, mapName, (CacheSetting.CacheMapSetting) cacheSetting.cacheMapSettings.get(mapName), level);
						}
						else
						{
							//特定地图不需预缓存
							System.out.println("\n不缓存地图" + mapName );
							continue;
						}
					}
				}
			}
			System.out.println("\n预缓存处理完毕！");
			// Blocks until one byte arrives on standard input, then stops the service and ends the
			// JVM. When an exception reaches the catch, none of this runs.
			System.in.read();
			mapService.stop();
			System.exit(0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Has the service render the overview, then copies the image it wrote into outputPath under
	 * cache/overview and deletes the original. The source path is outputPath joined directly to
	 * the last URL segment, with no separator added. Copy errors are printed, but a failure in
	 * getOverview propagates to makeCache.
	 */
	private void makeCacheForOverview(IMapService mapService, String mapName, Rect viewer, String outputPath) throws Exception
	{
		String overviewPath = outputPath+ "/cache/overview/";

		String filename = mapName + "_" + viewer.getWidth() + "x" + viewer.getHeight() + ".png";		
		Overview overview = new Overview();
		overview.mapName = mapName;
		overview.viewer = viewer;
		MapImage mapImage = mapService.getOverview(overview);
		String[] urlSegments = mapImage.url.split("/");
		String name = urlSegments[urlSegments.length - 1];

		int bufferSize = 1444;
		InputStream inStream = null; //读入原文件
		// mkdir creates only the last directory of outputPath, whereas mkdirs below creates every
		// missing level of the overview folder.
		File outputFile = new File(outputPath);
		if(!outputFile.exists())
			outputFile.mkdir();

		File overviewFolder = new File(overviewPath);
		if(!overviewFolder.exists())
			overviewFolder.mkdirs();

		String srcFilename = outputPath + name;
		String dstFilename = overviewPath + filename;
		try {
			int bytesum = 0;			
			int byteread = 0;
			// When the source file is absent, nothing is copied and the delete after this block
			// does nothing.
			File oldfile = new File(srcFilename);
			if (oldfile.exists()) { //文件存在时
				inStream = new FileInputStream(srcFilename); //读入原文件

				FileOutputStream fs = new FileOutputStream(dstFilename);
				byte[] buffer = new byte[bufferSize];
				while ( (byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread; //字节数 文件大小
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
			}
			(new File(srcFilename)).delete();
		}
		catch (Exception e) {
			System.out.println("复制鹰眼地图操作出错");
			e.printStackTrace();
		}
	}

	/**
	 * Splits the map bounds into tiles of picCellWidth by picCellHeight pixels at each scale from
	 * getCacheScale, up to level scales. Each tile is requested through viewByBounds, which does
	 * the rendering and caching.
	 */
	private void makeCacheForSingleMap(IMapService mapService, String mapName, CacheSetting.CacheMapSetting cacheMapSetting, int level) throws Exception
	{
		int picCellWidth = cacheMapSetting.picCellWidth;
		int picCellHeight = cacheMapSetting.picCellHeight;
		MapParam mapParam = new MapParam(mapService.getDefaultMapParam(mapName));
		Rect2D viewBounds = mapParam.viewBounds;
		Rect viewer = mapParam.viewer;

		double mapScaleOld = mapParam.mapScale;		

		Rect2D mapBounds = mapParam.mapBounds;
		Rect2D imageBounds = new Rect2D();

		//测试耗时记录
		long timeStart = System.currentTimeMillis();

		MapImage mapImage;
		mapParam.returnImage=false;
		double defaultMapScale = 0;
		// A configured defaultScale of zero or less is replaced by the scale of a full-extent
		// view. returnImage is false, so only parameters come back. If no parameters are returned,
		// defaultMapScale stays 0.
		if(cacheMapSetting.defaultScale<=0){
			mapImage = mapService.viewEntire(mapParam);
			if(mapImage==null)
			{
				System.out.println("服务全幅返回null，出图错误");
				return;
			}
			if(mapImage.returnMapParam!=null)defaultMapScale = mapImage.returnMapParam.mapScale;
		}else
			defaultMapScale = cacheMapSetting.defaultScale;
		double[] cacheScales = getCacheScale(cacheMapSetting, defaultMapScale);

		// imageBounds is reused for every tile. Its corners are new Point2D objects, so writing
		// their fields does not move mapBounds.
		imageBounds.leftBottom = new Point2D(mapBounds.leftBottom);
		imageBounds.rightTop = new Point2D();

		MapParam param = new MapParam(mapParam);
		param.returnImage = true;

		System.out.println("地图(" + mapName + ")开始进行预缓存");

		int currLevel = 0;
		for(int i=0; i< cacheScales.length; i++)
		{
			// currLevel counts the scales processed, so only the first level scales are rendered.
			// With 5 scales and level 3, the loop renders scales 0 to 2; with level 0, it renders
			// none.
			if(++currLevel > level)
				break;

			double scale = cacheScales[i];
			long start = System.currentTimeMillis();
			System.out.println("当前缓存地图比例尺: " + scale + " ");
			// Ground size of one tile: default map units per pixel, rescaled from mapScaleOld to
			// scale. For example, a view width of 1000, viewer width of 500 px, mapScaleOld 0.001,
			// scale 0.0005 and picCellWidth 256 give 1000*0.001*256/(0.0005*500) = 1024 map units.
			double tileWidth = viewBounds.getWidth() * mapScaleOld * picCellWidth/(scale * viewer.getWidth());
			double tileHeight = viewBounds.getHeight() * mapScaleOld * picCellHeight/(scale * viewer.getHeight());
			// floor+1 covers a partial last column. A 3000-unit width with 1024-unit tiles gives 3
			// columns. A width of exactly 2048 also gives 3, and the last of them starts at the
			// right edge.
			int columnCount = (int)Math.floor(mapBounds.getWidth()  / tileWidth) + 1;
			int rowCount = (int)Math.floor(mapBounds.getHeight() / tileHeight) + 1;
			System.out.print("X和Y方向上图片个数：" + "X: " + columnCount + " Y: " + rowCount );
			int tileCounter = 0;
			System.out.print("\n图片个数：");
			for(int x= 0 ; x<columnCount ; x++)
			{
				for(int y=0;y<rowCount;y++)
				{
					System.out.print(tileCounter++ + " ");
					// Columns advance rightward from the left edge, and row 0 is the top row,
					// stepping down from mapBounds.rightTop.y.
					imageBounds.leftBottom.x = mapBounds.leftBottom.x + x * tileWidth;
					imageBounds.rightTop.x = imageBounds.leftBottom.x + tileWidth;
					imageBounds.rightTop.y = mapBounds.rightTop.y - y * tileHeight;
					imageBounds.leftBottom.y = imageBounds.rightTop.y - tileHeight;

					// The viewer is reset to one tile's pixel size on every request, so the
					// service renders exactly picCellWidth by picCellHeight PNGs.
					param.returnImage = true;
					param.option.format = ImageFormat.PNG;
					param.viewer.leftTop = new Point(0,0);
					param.viewer.rightBottom = new Point(picCellWidth,picCellHeight);

					// A tile is requested once for each custom region it intersects. Tiles that
					// touch no region are not rendered, and a region that could not be parsed is
					// passed over.
					if (customBounds != null && customBounds.length > 0)
					{
						for (int j = 0; j < customBounds.length; j++)
						{
							//只有图片范围与预缓存范围相交才会出图
							if (customBounds[j] != null && customBounds[j].isValid())
							{
								if (Rect2D.isIntersected(customBounds[j], imageBounds))
								{
									mapImage = mapService.viewByBounds(imageBounds, param);
								}
							}
						}
					}
					else
					{
						mapImage = mapService.viewByBounds(imageBounds, param);
					}
				}
			}
			long end = System.currentTimeMillis();
			System.out.println("\n该比例尺出图总共耗时：" + (end - start) + "\n");
		}

		long timeEnd = System.currentTimeMillis();

		System.out.println("地图(" + mapName + ")出图耗时："  + (timeEnd - timeStart) + "\n");
	}

	/**
	 * 获取比例尺数组
	 * @param cacheMapSetting　
	 * 			地图服务下对应地图的缓存配置
	 * @param defaultMapScale　默认比例尺
	 * @return 比例尺数组
	 */
	private double[] getCacheScale(CacheSetting.CacheMapSetting cacheMapSetting, double defaultMapScale)
	{
		double[] scales = null;

		// With no default levels, the configured custom scales are returned as they are.
		if( cacheMapSetting.defaultScaleLevels == 0 )
		{
			scales = cacheMapSetting.customCacheScales;
		}
		else
		{
			// Merges defaultScaleLevels generated scales, defaultMapScale*proportion^j, with the
			// custom scales. A custom scale goes just before the first generated scale it is
			// smaller than, so ascending custom scales give an ascending result when proportion >
			// 1. For example, default 1000, proportion 2, 3 levels and custom [500,1500,5000] give
			// [500,1000,1500,2000,4000,5000].
			scales = new double[(cacheMapSetting.defaultScaleLevels+cacheMapSetting.customCacheScales.length)] ;
			double proportion = cacheMapSetting.defaultScaleProportion;

			int i;
			for( i = 0; i < cacheMapSetting.customCacheScales.length && cacheMapSetting.customCacheScales[i] < defaultMapScale; i++ )
			{
				scales[i] = cacheMapSetting.customCacheScales[i];
			}
			scales[i++] = defaultMapScale;

			for( int j = 1; j < cacheMapSetting.defaultScaleLevels; j++ )
			{
				double defaultScale = defaultMapScale * Math.pow( proportion, j );
				// i counts entries written and j equals the generated scales written so far, so
				// i-j is the next custom index. A custom scale equal to a generated one fails the
				// strict < test and ends up in the list as well.
				for( ; i-j  < cacheMapSetting.customCacheScales.length && cacheMapSetting.customCacheScales[i-j] < defaultScale; i++ )
				{
					scales[i] = cacheMapSetting.customCacheScales[i-j];
				}
				scales[i++] = defaultScale;
			}

			for(; i < scales.length; i++ )
			{
				// Every generated scale has been written by now, so the remaining custom scales
				// start at index i-defaultScaleLevels.
				scales[i] = cacheMapSetting.customCacheScales[i-cacheMapSetting.defaultScaleLevels];
			}
		}

		return scales;
	}
	
	/**
	 * The command is matched without regard to case. "-check" does nothing, and any other command
	 * prints the usage text.
	 */
	public static void main(String[] args) {
		PreCacheController preCacheController = new PreCacheController();
		Logger.setDefaultProperty("localService", Level.ALL);

		String cmd="";
		if (args.length > 0)
		{
			cmd = args[0];
		}

		if (cmd.equalsIgnoreCase("-precache"))
		{
			//常规预缓存
			preCacheController.makeCache(args);
		}
		else if (cmd.equalsIgnoreCase("-check"))
		{
			//不执行任何操作
		}
		else{
			//打印命令帮助信息
			System.out.println("使用帮助:\n"
					+ "预缓存命令\n"
					+ "java com.torrerio.services.PreCacheController -precache N [application1]\n"
					+ "其中N表示预缓存的比例尺级数，比如6表示预缓存前6级,该参数为必设参数，如果不设置，则不进行缓存。\n"
					+ "[application1] 表示配置文件中的应用名称，为可选项。\n");
		}
	}	

}
