/*
 * Layer settings for a WMS source: URL, version, service name, request name, styles, image format
 * and exception format. Both constructors set layerSettingType to WMS, and the copy constructor
 * copies the seven strings. equals checks the type and then each string in turn. hashCode hashes a
 * comma-joined text built from the base class hash and the same seven strings.
 */
package com.torrerio.services.commontypes;

/**
* 描述Wms图层信息的类。
*/
public class WmsLayerSetting extends LayerSetting
{
	/**
	 * Wms图层的URL地址
	 */
	public String url;

	/**
	 * Wms图层的版本号
	 */
	public String version;

	/**
	 * Wms图层的服务名称
	 */
	public String service;

	/**
	 * Wms图层的请求码：<BR>
	 * 可以为GetCapabilities、GetFeatureInfo、GetLegendGraphic、GetMap、GetStyles。
	 */
	public String request;

	/**
	 * Wms图层对应的Style
	 */
	public String styles;

	/**
	 * Wms图层的图片格式
	 */
	public String format;

	/**
	 * 返回异常信息的格式
	 */
	public String exceptions;

	/**
	 * WmsLayerSetting类构造函数。
	 */
	public WmsLayerSetting() 
	{
		this.layerSettingType = LayerSettingType.WMS;
	}
	
	/**
	 * WmsLayerSetting类拷贝构造函数。
	 * 
	 * @param wmsLayerSetting
	 *            WmsLayerSetting对象
	 */
	public WmsLayerSetting(WmsLayerSetting wmsLayerSetting)
	{
		if(wmsLayerSetting == null)
		{
			throw new IllegalArgumentException("不能用空对象构造WmsLayerSetting");
		}
		// The type is set to the WMS constant rather than read from the source object.
		this.layerSettingType = LayerSettingType.WMS;
		this.url = wmsLayerSetting.url;
		this.version = wmsLayerSetting.version;
		this.service = wmsLayerSetting.service;
		this.request = wmsLayerSetting.request;
		this.format = wmsLayerSetting.format;
		this.styles = wmsLayerSetting.styles;
		this.exceptions = wmsLayerSetting.exceptions;
	}
	
	
	/**
	 * equals 判断WmsLayerSetting类是否相等。
	 * 
	 * @param o  Obejct对象
	 */
	public boolean equals(Object o)
	{
		WmsLayerSetting newWmsLayerSetting = null;
		boolean flag = true;
		// flag carries the result through the chain, and each later block runs only while it is
		// still true. A null or non-WMS argument therefore never reaches the field reads on the
		// null reference.
		if(o != null && o instanceof WmsLayerSetting)
		{
			newWmsLayerSetting = (WmsLayerSetting)o;
		}
		else
		{
			flag = false;
		}

		if(flag)
		{
			// != compares references, so both settings must hold the same type object.
			if(this.layerSettingType != newWmsLayerSetting.layerSettingType)
			{
				flag = false;
			}
		}
		
		if(flag)
		{
			// For this and each of the six strings below, null equals only null; otherwise
			// String.equals decides, and the first mismatch makes the result false.
			if(this.url == null)
			{
				if(newWmsLayerSetting.url != null)
				{
					flag = false;
				}
			}
			else
			{
				if(url != null && !(this.url.equals(newWmsLayerSetting.url)))
				{
					flag = false;
				}
			}				
		}

		if(flag)
		{
			if(this.version == null)
			{
				if(newWmsLayerSetting.version != null)
				{
					flag = false;
				}
			}
			else
			{
				if(version != null && !(this.version.equals(newWmsLayerSetting.version)))
				{
					flag = false;
				}
			}				
		}

		if(flag)
		{
			if(this.service == null)
			{
				if(newWmsLayerSetting.service != null)
				{
					flag = false;
				}
			}
			else
			{
				if(service != null && !(this.service.equals(newWmsLayerSetting.service)))
				{
					flag = false;
				}
			}				
		}

		if(flag)
		{
			if(this.request == null)
			{
				if(newWmsLayerSetting.request != null)
				{
					flag = false;
				}
			}
			else
			{
				if(request != null && !(this.request.equals(newWmsLayerSetting.request)))
				{
					flag = false;
				}
			}				
		}

		if(flag)
		{
			if(this.format == null)
			{
				if(newWmsLayerSetting.format != null)
				{
					flag = false;
				}
			}
			else
			{
				if(format != null && !(this.format.equals(newWmsLayerSetting.format)))
				{
					flag = false;
				}
			}				
		}

		if(flag)
		{
			if(this.styles == null)
			{
				if(newWmsLayerSetting.styles != null)
				{
					flag = false;
				}
			}
			else
			{
				if(styles != null && !(this.styles.equals(newWmsLayerSetting.styles)))
				{
					flag = false;
				}
			}				
		}

		if(flag)
		{
			if(this.exceptions == null)
			{
				if(newWmsLayerSetting.exceptions != null)
				{
					flag = false;
				}
			}
			else
			{
				if(exceptions != null && !(this.exceptions.equals(newWmsLayerSetting.exceptions)))
				{
					flag = false;
				}
			}	
		}

		return flag;
	}

	
	/**
	 * hashCode 生成WmsLayerSetting类的哈希值。
	 * 
	 */
	public int hashCode()
	{
		// The text joins url, version, service, format, styles, request and exceptions in that
		// order. This order differs from the field order, and changing it changes every hash
		// value. With all seven fields null the text is "<base
		// hash>,null,null,null,null,null,null,null", since a null field is appended as "null".
		StringBuffer hashText = new StringBuffer("");
		 
		 hashText.append(super.hashCode());
		 hashText.append(",");
		 hashText.append(this.url);
		 hashText.append(",");
		 hashText.append(this.version);
		 hashText.append(",");
		 hashText.append(this.service);
		 hashText.append(",");
		 hashText.append(this.format);
		 hashText.append(",");
		 hashText.append(this.styles);
		 hashText.append(",");
		 hashText.append(this.request);
		 hashText.append(",");
		 hashText.append(this.exceptions);

		 return hashText.toString().hashCode();
	}
}
