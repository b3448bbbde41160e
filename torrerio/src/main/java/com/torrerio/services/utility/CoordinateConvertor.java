/*
 * Converts between screen pixels and map coordinates, for single points, point arrays and
 * distances, using a MapParam's viewBounds (a map rectangle) and viewer (a pixel rectangle). Each
 * conversion derives map units per pixel from the sizes of the two rectangles. Point conversions
 * flip y because pixel rows grow downward while map y grows upward. All methods are static and
 * share no state.
 */
package com.torrerio.services.utility;

import com.torrerio.services.commontypes.MapParam;
import com.torrerio.services.commontypes.Point;
import com.torrerio.services.commontypes.Point2D;

import java.io.Serializable;

public class CoordinateConvertor implements Serializable
{
  
  /**
   * Private, so the class is used only through its static methods.
   */
  private CoordinateConvertor()
  {
  }

  /**
   * Returns null when the point, the param or any corner of either rectangle is missing. Pixel x
   * counts from the viewer's left edge, and subtracting a negated product just adds it.
   */
  public static Point2D pointToPoint2D(final Point point, final MapParam mapParam){
	  Point2D result=null;
	  if(point!=null&&mapParam!=null&&mapParam.viewBounds!=null&&mapParam.viewBounds.rightTop!=null
			  &&mapParam.viewBounds.leftBottom!=null&&mapParam.viewer!=null
			  &&mapParam.viewer.rightBottom!=null&&mapParam.viewer.leftTop!=null){
		result=new Point2D();
		try{
			double dx=0,dy=0;
			final double mapWidth=mapParam.viewBounds.rightTop.x-mapParam.viewBounds.leftBottom.x;
			final double mapHeight=mapParam.viewBounds.rightTop.y-mapParam.viewBounds.leftBottom.y;
			final double pixelWidth=mapParam.viewer.rightBottom.x-mapParam.viewer.leftTop.x;
			final double pixelHeight=mapParam.viewer.rightBottom.y-mapParam.viewer.leftTop.y;
			// These are map units per pixel. Double division by zero does not throw, so a
			// zero-sized viewer gives Infinity or NaN coordinates.
			dx=mapWidth/pixelWidth;
			dy=mapHeight/pixelHeight;
			result.x=mapParam.viewBounds.leftBottom.x-(-(point.x * dx));
			// Screen y grows downward and map y grows upward, so the row counts up from the
			// viewer's bottom edge (pixelHeight - y). Example: bounds (0,0)-(100,50), viewer
			// 200x100, pixel (40,20) gives map (20,40).
			result.y= mapParam.viewBounds.leftBottom.y-(- ((pixelHeight - point.y) * dy));
		}catch(final ArithmeticException e){
			e.getMessage();
			return null;
		}
		
      }
	  return result;
  }  
  
  /**
   * Inverse of pointToPoint2D, rounding to whole pixels, with the same null rules. Example: with
   * bounds (0,0)-(100,50) and a 200x100 viewer, map (20,40) gives dx 0.5, x = 20/0.5 = 40 and y =
   * 100 - 40/0.5 = 20, so the pixel is (40,20).
   */
  public static Point point2DToPoint(final Point2D point2d,final MapParam mapParam){
	  Point result=null;
	  if(point2d!=null&&mapParam!=null&&mapParam.viewBounds!=null&&mapParam.viewBounds.rightTop!=null
			  &&mapParam.viewBounds.leftBottom!=null&&mapParam.viewer!=null
			  &&mapParam.viewer.rightBottom!=null&&mapParam.viewer.leftTop!=null){
		result=new Point();
		try{
			double dx=0,dy=0;
			final double mapWidth=mapParam.viewBounds.rightTop.x-mapParam.viewBounds.leftBottom.x;
			final double mapHeight=mapParam.viewBounds.rightTop.y-mapParam.viewBounds.leftBottom.y;
			final double pixelWidth=mapParam.viewer.rightBottom.x-mapParam.viewer.leftTop.x;
			final double pixelHeight=mapParam.viewer.rightBottom.y-mapParam.viewer.leftTop.y;
			dx=mapWidth/pixelWidth;
			dy=mapHeight/pixelHeight;
			// A zero-sized map extent returns the Point as freshly constructed, without dividing.
			if(dx == 0||dy==0){
				return result;
			}
			result.x=(int)Math.round((point2d.x-mapParam.viewBounds.leftBottom.x)/dx);
			result.y=(int)Math.round(mapParam.viewer.rightBottom.y-mapParam.viewer.leftTop.y-((point2d.y-mapParam.viewBounds.leftBottom.y)/dy));
		}catch(final ArithmeticException e){
			e.getMessage();
			return null;
		}
		
	}
	return result;
  }
  
  /**
   * Each entry converts on its own, so an entry whose input is missing becomes null while the rest
   * still convert. A null array or param gives an empty array.
   */
  public static Point2D[] pointsToPoint2Ds(final Point[] pointArray,final MapParam mapParam){
	  Point2D[] point2ds;
	  if(pointArray==null||mapParam==null){
		point2ds=new Point2D[0];
	  }else{
	  	final int len=pointArray.length;
		point2ds=new Point2D[len];
		for(int i=0;i<len;i++)
		{
			point2ds[i]=pointToPoint2D(pointArray[i],mapParam);
		}
		
	  }
      return point2ds;
  }
  
  /**
   * Follows the same rules as pointsToPoint2Ds, in the map-to-pixel direction.
   */
  public static Point[] point2DsToPoints(final Point2D[] point2dArray,final MapParam mapParam){
	  Point[] points;
	  if(point2dArray==null||mapParam==null){
		  points=new Point[0];
	  }else{
	  	final int len=point2dArray.length;
		points=new Point[len];
		for(int i=0;i<len;i++){
			points[i]=point2DToPoint(point2dArray[i],mapParam);
		}
	  }
	  return points;
  }
  
  //By mapDistance Get ScreeanDistance
  public static int mapDistanceToPixelDistance(final double mapDistance,final MapParam mapParam){
	// Scales by viewer width over viewBounds width and rounds to int; missing input or a zero map
	// width gives 0. Example: a viewer 200 wide over a map 100 wide turns 10 map units into 20
	// pixels.
	int result=0;
	if(mapParam!=null&&mapParam.viewer!=null&&mapParam.viewBounds!=null){
		if(mapParam.viewBounds.getWidth()!=0){
		  result=(int)Math.round(mapParam.viewer.getWidth()*mapDistance/mapParam.viewBounds.getWidth());
		}
	}
	return result;
  }
  
  /**
   * Multiplies the distance by map units per horizontal pixel; gives 0.0 if input is missing or
   * the viewer has no width.
   */
  public static double pixelDistanceToMapDistanceX(final int pixelDistance, final MapParam mapParam){
   	double result=0.0;
	if(mapParam!=null&&mapParam.viewer!=null&&mapParam.viewBounds!=null){
		if(mapParam.viewer.getWidth()!=0){
			result=(mapParam.viewBounds.getWidth()/mapParam.viewer.getWidth())*pixelDistance;
		}
	}   
    return result;
  }
  
  /**
   * Vertical counterpart using heights; unlike point y, the distance is not flipped.
   */
  public static double pixelDistanceToMapDistanceY(final int pixelDistance, final MapParam mapParam){
	double result=0.0;
	if(mapParam!=null&&mapParam.viewer!=null&&mapParam.viewBounds!=null){
		if(mapParam.viewer.getHeight()!=0){
			result=(mapParam.viewBounds.getHeight()/mapParam.viewer.getHeight())*pixelDistance;
		}
	}   
    return result;
  }
  
}
