/*
 * Keeps a map of highlight targets, each of which bundles a list of Geometry objects, a map from
 * keys to lists of ids, and a Style. The copy constructors build deep copies. The layer copies
 * each target through HighlightTarget's copy constructor, which copies geometries and style
 * through their own copy constructors and rebuilds the id lists without their null entries. equals
 * walks the same structure from the layer down into each target. hashCode mixes the hashes of the
 * collections using the multiply-by-31 scheme.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
* 跟踪图层类。
*/

public class TrackingLayer implements Serializable
{
	/**
	* 高亮对象类，包含geometries、geometryIds、style。
	*/	
	public class HighlightTarget implements Serializable
	{
		/**
		*矢量数据
		*/
		public ArrayList geometries;

		/**
		*矢量数据在查询图层中的id
		*/
		public HashMap geometryIds;

		/**
		*高亮显示的风格
		*/
		public Style style;

		/**
		* HighlightTarget类构造函数。
		*/
		public HighlightTarget() 
		{
			// Only geometries gets a list here; geometryIds and style stay null until a caller
			// sets them.
			this.geometries = new ArrayList();
		}

		/**
		* HighlightTarget类的拷贝构造函数。
		* @param highlightTarget 要拷贝的对象。
		*/
		public HighlightTarget(HighlightTarget highlightTarget) 
		{
			if (highlightTarget == null)
			{
				throw new IllegalArgumentException("不能用空对象构造HighlightTarget");
			}
			// A null source list leaves this copy's list null too. Null elements are skipped, so
			// [a, null, b] becomes [copy of a, copy of b] and every element after the gap moves
			// down one index.
			if (highlightTarget.geometries != null)
			{	
				this.geometries = new ArrayList();
				for(int i = 0; i < highlightTarget.geometries.size(); i++)
				{
					Geometry geo = (Geometry)highlightTarget.geometries.get(i) ;
					if(geo != null)
					{
						this.geometries.add(new Geometry(geo));
					}
				}
			}
				
			// Keys are reused as they are. Each id list is rebuilt without its null elements,
			// while a null list is stored as null under its key.
			if (highlightTarget.geometryIds != null)
			{
				this.geometryIds = new HashMap();
				Set keys = highlightTarget.geometryIds.keySet();
				Iterator iterator = keys.iterator();
				while (iterator.hasNext()) {
					Object key = iterator.next();					
					ArrayList value = (ArrayList)highlightTarget.geometryIds.get(key);
					ArrayList buf = null;
					if (value != null) {
						buf = new ArrayList();
						for (int i = 0; i < value.size(); i++) {
							if (value.get(i) != null)
								buf.add(value.get(i));							
						}
					}					
					this.geometryIds.put(key,buf);
				}				
			}
			if (highlightTarget.style != null)
				this.style = new Style(highlightTarget.style);
		}

		/**
		* 判断HighlightTarget类是否相等。
		* @param o
		* 
		*/
		public boolean equals(Object o) 
		{
			// Parts are checked in the order geometries, ids, style, and the method returns false
			// as soon as one part differs.
			if (o == null || !(o instanceof HighlightTarget))
			{
				return false;
			}	   			
			HighlightTarget newTarget = (HighlightTarget)o;
			boolean flag = true;

			if (this.geometries != null && newTarget.geometries != null) 
			{
				if (this.geometries.size() == newTarget.geometries.size()) 
				{
					for (int i = 0; i < this.geometries.size(); i++) 
					{
						// Geometries are compared by position. A null element in this list is
						// passed over without being compared to the other list's element at that
						// index.
						if (this.geometries.get(i) != null)
						{
							if (!((Geometry)this.geometries.get(i)).equals((Geometry)newTarget.geometries.get(i)))
							{
								flag = false;
								break;
							}
						}
					}
				}
				else 
				{
					flag = false;
				}
			}
			else if (this.geometries != null || newTarget.geometries != null) 
			{
				flag = false;
			}

			if(!flag)
			{
				return flag;
			}

			if (this.geometryIds != null && newTarget.geometryIds != null) 
			{
				// The id maps must have the same keys. Each list here is compared in order with the
				// list under the same key in the other target; a null list equals only a null list.
				if (this.geometryIds.size() == newTarget.geometryIds.size()) 
				{
					Set keys = this.geometryIds.keySet();
					Iterator iterator = keys.iterator();
					while (iterator.hasNext()) 
					{
						Object key = iterator.next();					
						ArrayList list = (ArrayList)this.geometryIds.get(key);
						ArrayList newList = (ArrayList)newTarget.geometryIds.get(key);
						// containsKey is needed because get returns null both for a missing key
						// and for a key mapped to null, so a null list here must not match an
						// absent key.
						if (!newTarget.geometryIds.containsKey(key) || (list == null ? newList != null : !list.equals(newList)))
						{
							flag = false;
						}
						if(!flag)
						{
							break;
						}
					}
				}
				else 
				{
					flag = false;
				}
			}
			else if (this.geometryIds != null || newTarget.geometryIds != null) 
			{
				flag = false;
			}

			if(!flag)
			{
				return flag;
			}

			// A null style equals only a null style; otherwise Style.equals decides.
			if (this.style == null && newTarget.style != null) 
			{
				flag = false;
			}
			if(!(style == null) && !style.equals(newTarget.style))
			{
				flag = false;
			}

			return flag;
		}

		
		/**
		* 获取HighlightTarget的哈希值。
		*/
		public int hashCode() 
		{
			// Each part is added after the running result is multiplied by 31. With all three
			// fields null the result is 31 * 31 * 31 = 29791.
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((this.geometries == null) ? 0 : this.geometries.hashCode());
			result = prime * result
					+ ((this.geometryIds == null) ? 0 : this.geometryIds.hashCode());
			result = prime * result
					+ ((this.style == null) ? 0 : this.style.hashCode());
			return result;
		}
	}

	/**
	* 高亮显示的目标对象。
	*/
	public HashMap highlightTargets;

	/**
	* TrackingLayer类构造函数。
	*/
	public TrackingLayer() 
	{
		// A default layer holds an empty map rather than null, and equals treats an empty map and
		// a null map as different.
		this.highlightTargets = new HashMap();
	}

	/**
	* TrackingLayer类的拷贝构造函数。
	* @param trackingLayer 要拷贝的对象。
	*/
	public TrackingLayer(TrackingLayer trackingLayer) 
	{
		if (trackingLayer == null)
		{
			throw new IllegalArgumentException("不能用空对象构造TrackingLayer");
		}
		// Keys are shared with the source. Each non-null target is deep-copied through
		// HighlightTarget's copy constructor, and a null value stays null.
		if (trackingLayer.highlightTargets != null) 
		{
			this.highlightTargets = new HashMap();
			Set keys = trackingLayer.highlightTargets.keySet();
			Iterator iterator = keys.iterator();
			while (iterator.hasNext()) 
			{
				Object key = iterator.next();	
				Object value = trackingLayer.highlightTargets.get(key);
				HighlightTarget target = null;
				if( !(value == null) )
				{
					target = new HighlightTarget((HighlightTarget)value);				
				}
				this.highlightTargets.put(key,target);
			}
		}
	}

	/**
	* 判断TrackingLayer类是否相等。
	* @param o
	*/
	public boolean equals(Object o) 
	{
		if (o == null || !(o instanceof TrackingLayer))
		{
			return false;
		}
		TrackingLayer targetLayer = (TrackingLayer)o;
		boolean flag = true;

		// Maps of equal size are compared key by key from this side, and a key whose target is
		// null here is skipped. A non-null target whose key is absent from the other map fails,
		// because HighlightTarget.equals returns false for null.
		if (this.highlightTargets != null && targetLayer.highlightTargets != null) 
		{
			if (this.highlightTargets.size() == targetLayer.highlightTargets.size()) 
			{				
				Set keys = this.highlightTargets.keySet();
				Iterator iterator = keys.iterator();
				while (iterator.hasNext()) 
				{
					Object key = iterator.next();			
					
					HighlightTarget target = (HighlightTarget)this.highlightTargets.get(key);
					HighlightTarget newTarget = (HighlightTarget)targetLayer.highlightTargets.get(key);
					if (!(target == null)) 
					{
						if(!target.equals(newTarget))
						{
							flag = false;
							break;
						}						
					}	
				}
			}
			else 
			{
				flag = false;
			}
		}
		else if (this.highlightTargets != null || targetLayer.highlightTargets != null) 
		{
			flag = false;
		}
		return flag;
	}

	/**
	* 获取TrackingLayer的哈希值。
	*/
	public int hashCode() 
	{
		// A null map gives 31 * 1 + 0 = 31. Otherwise HashMap.hashCode sums the entry hashes, so
		// the result also depends on each HighlightTarget.hashCode.
		final int prime = 31;
		int result = 1;
		result = prime * result
		+ ((this.highlightTargets == null) ? 0 : this.highlightTargets.hashCode());
		return result;
	}
}
