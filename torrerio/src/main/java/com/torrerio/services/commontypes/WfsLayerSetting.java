/*
 * Layer settings for a WFS source: the URL, version, service name, request name and type name.
 * Both constructors set layerSettingType to WFS, and the copy constructor copies the five strings.
 * equals checks the type and then each string in turn. hashCode hashes a comma-joined text made
 * from the base class hash and the same five strings.
 */
package com.torrerio.services.commontypes;

/**
* 描述Wfs图层信息的类。
*/
public class WfsLayerSetting extends LayerSetting
{
	/**
	 * Wfs图层的URL地址
	 */
	public String url;

	/**
	 * Wfs图层的版本号
	 */
	public String version;

	/**
	 * Wfs图层的服务名称
	 */
	public String service;

	/**
	 * Wfs图层的请求码：<BR>
	 * 可以为GetCapabilities、GetFeature、DescribeFeatureType、Transaction、LockFeature、
	 * GetFeatureWithLock。
	 */
	public String request;

	/**
	 * Wfs图层对应的Name
	 */
	public String typeName;
	

	/**
	 * WfsLayerSetting类构造函数。
	 */
	public WfsLayerSetting() 
	{
		this.layerSettingType = LayerSettingType.WFS;
	}
	
	/**
	 * WfsLayerSetting类拷贝构造函数。
	 * 
	 * @param wfsLayerSetting
	 *            WfsLayerSetting对象
	 */
	public WfsLayerSetting(WfsLayerSetting wfsLayerSetting)
	{
		if(wfsLayerSetting == null)
		{
			throw new IllegalArgumentException("不能用空对象构造WfsLayerSetting");
		}
		// The type is set to the WFS constant rather than read from the source object.
		this.layerSettingType = LayerSettingType.WFS;
		this.url = wfsLayerSetting.url;
		this.version = wfsLayerSetting.version;
		this.service = wfsLayerSetting.service;
		this.request = wfsLayerSetting.request;
		this.typeName = wfsLayerSetting.typeName;
	}
	
	
	/**
	 * equals 判断WfsLayerSetting类是否相等。
	 * 
	 * @param o  Obejct对象
	 */
	public boolean equals(Object o)
	{
		WfsLayerSetting newWfsLayerSetting = null;
		boolean flag = true;
		// flag carries the result down the chain, and each later block runs only while it is still
		// true. A null or non-WFS argument therefore never reaches the field reads on the null
		// reference.
		if(o != null && o instanceof WfsLayerSetting)
		{
			newWfsLayerSetting = (WfsLayerSetting)o;
		}
		else
		{
			flag = false;
		}

		if(flag)
		{
			// != compares references, so both settings must hold the same type object.
			if(this.layerSettingType != newWfsLayerSetting.layerSettingType)
			{
				flag = false;
			}
		}
		
		if(flag)
		{
			// This and each later string check use one rule: null equals only null, and otherwise
			// String.equals decides.
			if(this.url == null)
			{
				if(newWfsLayerSetting.url != null)
				{
					flag = false;
				}
			}
			else
			{
				if(url != null && !(this.url.equals(newWfsLayerSetting.url)))
				{
					flag = false;
				}
			}				
		}

		if(flag)
		{
			if(this.version == null)
			{
				if(newWfsLayerSetting.version != null)
				{
					flag = false;
				}
			}
			else
			{
				if(version != null && !(this.version.equals(newWfsLayerSetting.version)))
				{
					flag = false;
				}
			}				
		}

		if(flag)
		{
			if(this.service == null)
			{
				if(newWfsLayerSetting.service != null)
				{
					flag = false;
				}
			}
			else
			{
				if(service != null && !(this.service.equals(newWfsLayerSetting.service)))
				{
					flag = false;
				}
			}				
		}

		if(flag)
		{
			if(this.request == null)
			{
				if(newWfsLayerSetting.request != null)
				{
					flag = false;
				}
			}
			else
			{
				if(request != null && !(this.request.equals(newWfsLayerSetting.request)))
				{
					flag = false;
				}
			}				
		}

		if(flag)
		{
			if(this.typeName == null)
			{
				if(newWfsLayerSetting.typeName != null)
				{
					flag = false;
				}
			}
			else
			{
				if(typeName != null && !(this.typeName.equals(newWfsLayerSetting.typeName)))
				{
					flag = false;
				}
			}				
		}

		return flag;
	}

	
	/**
	 * hashCode 生成WfsLayerSetting类的哈希值。
	 * 
	 */
	public int hashCode()
	{
		// A null field is appended as the text "null", so a url of "a" with the other fields null
		// gives "<base hash>,a,null,null,null,null".
		StringBuffer hashText = new StringBuffer("");
		 
		 hashText.append(super.hashCode());
		 hashText.append(",");
		 hashText.append(this.url);
		 hashText.append(",");
		 hashText.append(this.version);
		 hashText.append(",");
		 hashText.append(this.service);
		 hashText.append(",");
		 hashText.append(this.request);
		 hashText.append(",");
		 hashText.append(this.typeName);

		 return hashText.toString().hashCode();
	}
}
