/*
 * Carries the settings for producing a map view: the map name, output frame, layers, center,
 * scale, view and map bounds, options, tracking layer and a rectify mode. A new instance starts
 * with empty or default parts. The copy constructor deep-copies each non-null part, and
 * standardize fills missing parts from a default parameter set. rectify reconciles center, scale
 * and view bounds against a reference parameter set that has the same coordinate system, scaling
 * by the ratio of frame sizes and clamping to minScale and maxScale. equals compares every field,
 * while hashCode builds a text key from a subset of fields with doubles shortened.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
 * <p>
 * 获取地图需要的参数。
 *
 */
public class MapParam implements Serializable {
  public String mapName;
  /**
   * Width and height are read as integers and cast to double; standardize treats a zero width or
   * height as unusable, and rectify divides by the source's sizes.
   */
  public Rect viewer;
  public LayerCollection layerCollection;
  public Point2D center;
  public Rect2D mapBounds;
  /**
   * Held as leftBottom and rightTop corners, which rectify rewrites in place.
   */
  public Rect2D viewBounds;
  /**
   * A value of 0 or less means the scale is unset, and rectify then derives it from the view
   * bounds.
   */
  public double mapScale;
  public MapOption option;
  public TrackingLayer trackingLayer;
  public boolean returnImage;
  public MapCoordsSys coordsSys;
  public boolean isCacheEnabled;
  public String customParams;
  public double minScale;
  public double maxScale;
  public UserInfo userToken;
  /**
   * Decides which position fields hashCode keys on; the constructor defaults it to
   * BYCENTERANDMAPSCALE.
   */
  public RectifyType rectifyType;

  /**
   * Leaves center and coordsSys null and isCacheEnabled false, so rectify derives center from
   * viewBounds and accepts any reference coordinate system; scales of 0 mean no scale and no
   * limits.
   */
  public MapParam() {
    mapName = "";
    option = new MapOption();
    mapBounds = new Rect2D();
    viewBounds = new Rect2D();
    trackingLayer = new TrackingLayer();
    returnImage = true;
    coordsSys = null;
    customParams = "";
    mapScale = 0;
    maxScale = 0;
    minScale = 0;
    viewer = new Rect();
    userToken = new UserInfo();
    layerCollection = new LayerCollection();
    rectifyType = RectifyType.BYCENTERANDMAPSCALE;
  }

  /**
   * <p>
   * copy构造函数。 根据地图参数参数进行初始化对象。
   *
   * @param mapParam
   *            地图参数
   * @exception IllegalArgumentException
   *                用空对象来构造地图参数时将产生该异常。
   */
  public MapParam(MapParam mapParam) {
    // Non-null parts of the source are copied through their own copy constructors. This
    // constructor does not start from the defaults, so a part that is null in the source stays
    // null here. Strings and the rectifyType reference are shared.
    if (mapParam == null) {
      throw new IllegalArgumentException("Failed in construct MapParam using a null parameter.");
    }
    customParams = mapParam.customParams;
    returnImage = mapParam.returnImage;
    mapScale = mapParam.mapScale;
    maxScale = mapParam.maxScale;
    minScale = mapParam.minScale;
    if (mapParam.layerCollection != null) {
      layerCollection = new LayerCollection(mapParam.layerCollection);
    }
    mapName = mapParam.mapName;
    if (mapParam.center != null) {
      center = new Point2D(mapParam.center);
    }
    if (mapParam.mapBounds != null) {
      mapBounds = new Rect2D(mapParam.mapBounds);
    }
    mapScale = mapParam.mapScale;
    if (mapParam.viewBounds != null) {
      viewBounds = new Rect2D(mapParam.viewBounds);
    }
    if (mapParam.option != null) {
      option = new MapOption(mapParam.option);
    }
    if (mapParam.viewer != null) {
      viewer = new Rect(mapParam.viewer);
    }
    if (mapParam.coordsSys != null) {
      coordsSys = new MapCoordsSys(mapParam.coordsSys);
    }
    if (mapParam.trackingLayer != null) {
      trackingLayer = new TrackingLayer(mapParam.trackingLayer);
    }
    isCacheEnabled = mapParam.isCacheEnabled;
    if (mapParam.userToken != null) {
      userToken = new UserInfo(mapParam.userToken);
    }
    rectifyType = mapParam.rectifyType;
  }

  // 忽略customParams参数
  /**
   * <p>
   * 获取地图参数的HashCode。比例尺不大于1e-11时视为未设置比例尺。
   *
   * @return int 对象的HashCode。
   */

  @Override
  public int hashCode() {
    // Joins mapName, the layer hash, viewer size, the rectify type value, the position fields, the
    // option hash and the tracking layer hash with commas, then hashes the text. userToken,
    // coordsSys, the scale limits, returnImage and isCacheEnabled are left out, so parameters that
    // equals tells apart can still share a key.
    StringBuffer sb = new StringBuffer();
    sb.append(mapName);
    sb.append(",");
    if (layerCollection != null) {
      sb.append(layerCollection.hashCode());
    }
    sb.append(",");
    if (viewer != null) {
      sb.append(viewer.getWidth());
      sb.append(",");
      sb.append(viewer.getHeight());
      sb.append(",");
    }

    if (rectifyType != null) {
      sb.append(rectifyType.value());
    }
    sb.append(",");
    // With no rectify type, the key uses scale and center when both are set and otherwise falls
    // back to the view bounds corners.
    if (rectifyType == null) {
      if (mapScale > 1e-11 && center != null) {
        sb.append(convertDoubleToString(mapScale));
        sb.append(",");
        sb.append(convertDoubleToString(center.x));
        sb.append(",");
        sb.append(convertDoubleToString(center.y));
      } else if (viewBounds != null) {
        if (viewBounds.leftBottom != null) {
          sb.append(convertDoubleToString(viewBounds.leftBottom.x));
          sb.append(",");
          sb.append(convertDoubleToString(viewBounds.leftBottom.y));
          sb.append(",");
        }

        if (viewBounds.rightTop != null) {
          sb.append(convertDoubleToString(viewBounds.rightTop.x));
          sb.append(",");
          sb.append(convertDoubleToString(viewBounds.rightTop.y));
        }
      }
    } else {
      // BYCENTERANDMAPSCALE keys only on scale and center, and if either is unset no position
      // enters the key; any other type keys only on the view bounds corners.
      if (rectifyType.equals(RectifyType.BYCENTERANDMAPSCALE)) {
        if (mapScale > 1e-11 && center != null) {
          sb.append(convertDoubleToString(mapScale));
          sb.append(",");
          sb.append(convertDoubleToString(center.x));
          sb.append(",");
          sb.append(convertDoubleToString(center.y));
        }
      } else {
        if (viewBounds != null) {
          if (viewBounds.leftBottom != null) {
            sb.append(convertDoubleToString(viewBounds.leftBottom.x));
            sb.append(",");
            sb.append(convertDoubleToString(viewBounds.leftBottom.y));
            sb.append(",");
          }

          if (viewBounds.rightTop != null) {
            sb.append(convertDoubleToString(viewBounds.rightTop.x));
            sb.append(",");
            sb.append(convertDoubleToString(viewBounds.rightTop.y));
          }
        }
      }
    }
    sb.append(",");
    if (option != null) {
      sb.append(option.hashCode());
    }
    sb.append(",");
    if (trackingLayer != null) {
      sb.append(trackingLayer.hashCode());
    }
    // A null mapName enters the text as "null".
    return sb.toString().hashCode();
  }

  /**
   * <p>
   * 比较两个地图参数是否相同;</p>
   *
   * @param obj
   *            比较的地图参数。
   * @return boolean 如果两个地图参数相同返回 true，否则返回 false。
   */
  @Override
  public boolean equals(Object obj) {
    // The five primitive fields are compared with == first. Then each reference field is checked:
    // both null matches, one null fails, and otherwise the field's own equals decides. Once result
    // is false, every later check is skipped by its result guard.
    if (obj != null && obj instanceof MapParam) {
      MapParam param = (MapParam) obj;
      boolean result = true;
      result =
          (minScale == param.minScale) && (mapScale == param.mapScale)
              && (maxScale == param.maxScale) && (returnImage == param.returnImage)
              && (isCacheEnabled == param.isCacheEnabled);
      if (result && mapName == null && param.mapName != null) {
        result = false;
      }
      if (result && mapName != null && !mapName.equals(param.mapName)) {
        result = false;
      }
      if (result && center == null && param.center != null) {
        result = false;
      }
      if (result && center != null && !center.equals(param.center)) {
        result = false;
      }
      if (result && mapBounds == null && param.mapBounds != null) {
        result = false;
      }
      if (result && mapBounds != null && !mapBounds.equals(param.mapBounds)) {
        result = false;
      }
      if (result && viewBounds == null && param.viewBounds != null) {
        result = false;
      }
      if (result && viewBounds != null && !viewBounds.equals(param.viewBounds)) {
        result = false;
      }
      if (result && option == null && param.option != null) {
        result = false;
      }
      if (result && option != null && !option.equals(param.option)) {
        result = false;
      }
      if (result && viewer == null && param.viewer != null) {
        result = false;
      }
      if (result && viewer != null && !viewer.equals(param.viewer)) {
        result = false;
      }
      if (result && layerCollection == null && param.layerCollection != null) {
        result = false;
      }
      if (result && layerCollection != null && !layerCollection.equals(param.layerCollection)) {
        result = false;
      }
      if (result && trackingLayer == null && param.trackingLayer != null) {
        result = false;
      }
      if (result && trackingLayer != null && !trackingLayer.equals(param.trackingLayer)) {
        result = false;
      }
      if (result && coordsSys == null && param.coordsSys != null) {
        result = false;
      }
      if (result && coordsSys != null && !coordsSys.equals(param.coordsSys)) {
        result = false;
      }
      if (result && customParams == null && param.customParams != null) {
        result = false;
      }
      if (result && customParams != null && !customParams.equals(param.customParams)) {
        result = false;
      }
      if (result && userToken == null && param.userToken != null) {
        result = false;
      }
      if (result && userToken != null && !userToken.equals(param.userToken)) {
        result = false;
      }
      if (result && rectifyType == null && param.rectifyType != null) {
        result = false;
      }
      if (result && rectifyType != null && !rectifyType.equals(param.rectifyType)) {
        result = false;
      }
      return result;
    }

    return false;
  }

  /**
   * <p>
   * 比较LayerCollection中可索引的图层和Layer数组的简单图层中可索引的图层是否一致（包含顺序 ）。
   *
   * @param layers
   *            Layer 数组。
   * @return boolean 如果各图层可查询属性一致返回 true， 否则返回 false。
   */

  public boolean compareLayerQueryable(Layer[] layers) {
    // Returns false when either side is null, the counts differ or the collection is empty, so two
    // empty sets never match. Otherwise the queryable flags must agree index by index, so the same
    // layers in another order can fail.
    boolean result = true;
    if (layers == null || layerCollection == null
        || layerCollection.getCount() != layers.length || layerCollection.getCount() == 0) {
      result = false;
      return result;
    }
    for (int i = 0, length = layers.length; i < length; i++) {
      if (layers[i].queryable != layerCollection.get(i).queryable) {
        result = false;
        break;
      }
    }
    return result;
  }

  /**
   * <p>
   * 比较LayerCollection中是否可见的图层和Layer数组的简单图层中可见的图层的是否一致（包含顺序）。
   *
   * @param layers
   *            Layer 数组。
   * @return boolean 如果各图层可见 属性一致返回 true，否则返回 false。
   */
  public boolean compareLayerVisible(Layer[] layers) {
    // Uses the same null, count and empty rules as compareLayerQueryable, but compares the visible
    // flags by index.
    boolean result = true;
    if (layers == null || layerCollection == null
        || layerCollection.getCount() != layers.length || layerCollection.getCount() == 0) {
      result = false;
      return result;
    }
    for (int i = 0, length = layers.length; i < length; i++) {
      if (layers[i].visible != layerCollection.get(i).visible) {
        result = false;
        break;
      }
    }
    return result;
  }

  /**
   * Shortens the decimal text of a double for hashCode: text longer than 9 characters is cut to
   * its first 8. For example, 0.123456789 gives "0.123456", while 1234.5678 has exactly 9
   * characters and is kept whole. Values that differ only beyond the cut give the same text.
   */
  private String convertDoubleToString(double value) {
    String result = String.valueOf(value);
    if (result.length() > 9) {
      result = result.substring(0, 8);
    }
    return result;
  }

  /**
   * <p>
   * 标准化地图参数，如果为空或者为0的则用传入参数中的值来填充。 内部方法
   *
   * @param defMapParam
   *            地图参数
   */
  public void standardize(MapParam defMapParam) {
    // Each missing or degenerate part is replaced by a copy of the default's part, so later
    // in-place edits, such as rectify moving viewBounds corners, leave the default untouched. A
    // zero viewer or view bounds size counts as missing, but mapBounds is replaced only when null.
    // defMapParam must not be null.
    if (mapName == null || mapName.length() == 0) {
      mapName = defMapParam.mapName;
    }
    if (viewer == null || viewer.getWidth() == 0 || viewer.getHeight() == 0) {
      viewer = new Rect(defMapParam.viewer);
    }
    if (viewBounds == null || viewBounds.getWidth() == 0 || viewBounds.getHeight() == 0) {
      viewBounds = new Rect2D(defMapParam.viewBounds);
    }
    if (mapBounds == null) {
      mapBounds = new Rect2D(defMapParam.mapBounds);
    }
    if (layerCollection == null || layerCollection.getCount() == 0) {
      layerCollection = new LayerCollection(defMapParam.layerCollection);
      for (int i = 0; i < layerCollection.getCount(); i++) {
      }
    }
  }

  /**
   * <p>
   * 返回一个boolean值，该值指定当前地图是否要利用二级图片缓存或缓存策略 内部方法
   *
   * @return boolean
   */
  public boolean isUsingCache() {
    return this.isCacheEnabled;
  }

  /**
   * <p>根据中心点和比例尺来对视角进行矫正。 内部方法</p>
   *
   * @param mapParam 要进行纠正的MapParam信息。
   */
  public void rectify(MapParam mapParam) {
    // Uses BYCENTERANDMAPSCALE, so it throws unless mapScale is already positive.
    rectify(mapParam, RectifyType.BYCENTERANDMAPSCALE);
  }

  /**
   * <p>根据视口范围和比例尺来对视角进行矫正。</p>。 内部方法
   *
   * @param srcMapParam 要进行纠正的MapParam信息。
   * @param rectifyType 矫正类型。
   */
  public void rectify(MapParam srcMapParam, RectifyType rectifyType) {
    // Does nothing when the source is null, or when this has a coordinate system that differs from
    // the source's. The source viewer sizes and mapScale are used as divisors below, so they must
    // be non-zero.
    if (srcMapParam == null) {
      return;
    }
    if (this.coordsSys == null || this.coordsSys.equals(srcMapParam.coordsSys)) {
      boolean isCorrective = false;
      // Compares this frame to the source frame; for example, a 400-wide viewer against an
      // 800-wide source gives 0.5.
      double ratioWidth = (double) viewer.getWidth() / (double) srcMapParam.viewer.getWidth();
      double ratioHeight = (double) viewer.getHeight() / (double) srcMapParam.viewer.getHeight();

      // An unset center is taken from viewBounds, which must then be non-null.
      if (center == null) {
        center = viewBounds.getCenter();
      }

      // By view bounds, center moves to the midpoint of the bounds and mapScale is zeroed, so the
      // branch below derives the scale from the bounds. Invalid bounds throw.
      if (RectifyType.BYVIEWBOUNDS.equals(rectifyType)) {
        if (viewBounds != null && viewBounds.getWidth() > 0.0 && viewBounds.getHeight() > 0.0) {
          center.x = (viewBounds.leftBottom.x + viewBounds.rightTop.x) / 2.0;
          center.y = (viewBounds.leftBottom.y + viewBounds.rightTop.y) / 2.0;
          this.mapScale = 0.0;
        } else {
          throw new java.lang.IllegalArgumentException(
              "viewBounds property should have a valid value.");
        }
      } else if (RectifyType.BYCENTERANDMAPSCALE.equals(rectifyType) && this.mapScale <= 0.0) {
        throw new java.lang.IllegalArgumentException("MapScale property should have a valid value.");
      }

      // With a known scale, the bounds are rebuilt around center. Example: the source is 800
      // pixels wide covering 1000 units at scale 0.001, and this viewer is 400 wide at scale
      // 0.002. The ratio is 2, so the width is 0.5 × 1000 / 2 = 250 units.
      if (this.mapScale > 0.0) {
        double ratio = this.mapScale / srcMapParam.mapScale;
        double boundsWidth = ratioWidth * srcMapParam.viewBounds.getWidth() / ratio;
        double boundsHeight = ratioHeight * srcMapParam.viewBounds.getHeight() / ratio;
        this.viewBounds.leftBottom.x = center.x - boundsWidth / 2.0;
        this.viewBounds.leftBottom.y = center.y - boundsHeight / 2.0;
        this.viewBounds.rightTop.x = center.x + boundsWidth / 2.0;
        this.viewBounds.rightTop.y = center.y + boundsHeight / 2.0;
      } else {
        // Without a scale, the bounds are first grown along one axis to match the viewer's aspect
        // ratio, never shrunk. Example: a 400×300 viewer with 100×50 bounds gives tmpHeight 75,
        // which is above 50, so the height becomes 75.
        double tmpHeight =
            this.viewBounds.getWidth() * (double) viewer.getHeight() / (double) viewer.getWidth();
        if (tmpHeight > this.viewBounds.getHeight()) {
          this.viewBounds.leftBottom.y = center.y - tmpHeight / 2.0;
          this.viewBounds.rightTop.y = center.y + tmpHeight / 2.0;
        } else {
          double tmpWidth =
              this.viewBounds.getHeight() * (double) viewer.getWidth() / (double) viewer.getHeight();
          this.viewBounds.leftBottom.x = center.x - tmpWidth / 2.0;
          this.viewBounds.rightTop.x = center.x + tmpWidth / 2.0;
        }
        this.viewBounds.moveToCenter(center);

        // The scale follows from how many units each pixel covers compared with the source.
        // Example: a 400-pixel viewer with 100-unit bounds against a source of 800 pixels over
        // 1000 units at 0.001 gives ratio 400×1000/(800×100) = 5, so the scale is 0.005.
        double ratio =
            (double) viewer.getWidth()
                * srcMapParam.viewBounds.getWidth()
                / ((double) srcMapParam.viewer.getWidth() * this.viewBounds.getWidth());
        this.mapScale = srcMapParam.mapScale * ratio;
      }

      // Clamping is skipped when a set maxScale is below minScale. A limit of 0 or less leaves
      // that side open.
      if (!(this.maxScale > 0 && this.maxScale < this.minScale)) {
        if (this.maxScale > 0 && this.mapScale > this.maxScale) {
          this.mapScale = this.maxScale;
          isCorrective = true;
        } else if (this.minScale > 0 && this.mapScale < this.minScale) {
          this.mapScale = this.minScale;
          isCorrective = true;
        }
      }

      // When clamping changed the scale, the bounds are rebuilt around center with the known-scale
      // formula so that they match the clamped scale.
      if (isCorrective) {
        double ratio = this.mapScale / srcMapParam.mapScale;
        double boundsWidth = ratioWidth * srcMapParam.viewBounds.getWidth() / ratio;
        double boundsHeight = ratioHeight * srcMapParam.viewBounds.getHeight() / ratio;

        this.viewBounds.leftBottom.x = center.x - boundsWidth / 2.0;
        this.viewBounds.leftBottom.y = center.y - boundsHeight / 2.0;
        this.viewBounds.rightTop.x = center.x + boundsWidth / 2.0;
        this.viewBounds.rightTop.y = center.y + boundsHeight / 2.0;
      }
    }
  }

  /**
   *
   * <p>纠正类型</p>
   */
  public static class RectifyType extends Enum {

    /**
     * The values 1 and 2 enter hashCode through value(); the private constructor keeps other
     * instances from being made outside MapParam.
     */
    public static final RectifyType BYCENTERANDMAPSCALE = new RectifyType(1);

    public static final RectifyType BYVIEWBOUNDS = new RectifyType(2);

    private RectifyType(int value) {
      super(value);
    }
  }

}
