/*
 * Points a layer at a map on another service by address, port and map name, tagged with the
 * collection layer type. The copy constructor copies those four fields. equals compares the same
 * four with nulls matching only nulls. hashCode hashes a string built from the superclass hash and
 * the three own fields.
 */
package com.torrerio.services.commontypes;

public class SuperMapCollectionLayerSetting extends LayerSetting
{

	/**
	 * 需要集合的 SuperMap iServer 服务的地址。
	 */
	public String serviceAddress;

	/**
	 * 需要集合的 SuperMap iServer 服务的端口。
	 */
	public int    servicePort;

	/**
	 * SuperMap iServer 服务的地图名称。
	 */
	public String mapName;

	/**
	 * SuperMapCollectionLayerSetting 类的构造器。
	 */
	public SuperMapCollectionLayerSetting()
	{
		// Sets the type tag held in the inherited field; the copy constructor takes it from the
		// source instead.
		this.layerSettingType = LayerSettingType.SUPERMAPCOLLECTION;
	}

	/**
	 * 利用SuperMapCollectionLayerSetting类的实例来初始化一个新的实例
	 * @param setting 被复制的图层设置
	 */
	public SuperMapCollectionLayerSetting(SuperMapCollectionLayerSetting setting)
	{
		if(setting == null)
		{
			throw new IllegalArgumentException("不能用空对象构造SuperMapCollectionLayerSetting");
		}

		// Other fields inherited from LayerSetting are not assigned here.
		this.layerSettingType = setting.layerSettingType;
		this.mapName          = setting.mapName;
		this.serviceAddress   = setting.serviceAddress;
		this.servicePort      = setting.servicePort;
	}
    @Override
    public boolean equals(Object obj)
    {
        // equal starts true and is cleared by the first failing check. Every later block tests it
        // first, so other is never dereferenced when obj is not this type.
        boolean equal = true;
        SuperMapCollectionLayerSetting other = null;
        if(obj != null && obj instanceof SuperMapCollectionLayerSetting)
        {
            other = (SuperMapCollectionLayerSetting)obj;
        }
        else
        {
        	equal = false;
        }
        
        if(equal)
        {
            if(!this.layerSettingType.equals(other.layerSettingType))
            {
                equal = false;
            }
        }
        if(equal)
        {
            if(this.mapName == null)
            {
                if(other.mapName != null)
                {
                	equal = false;
                }
            }
            else if(!this.mapName.equals(other.mapName))
            {
            	equal = false;
            }
        }
        if(equal)
        {
            if(this.serviceAddress == null)
            {
                if(other.serviceAddress != null)
                {
                	equal = false;
                }
            }
            else if(!this.serviceAddress.equals(other.serviceAddress))
            {
            	equal = false;
            }
        }
        if(equal && this.servicePort != other.servicePort)
        {
        	equal = false;
        }
        
        return equal;
    }
    @Override
    public int hashCode()
    {
        StringBuffer sBuffer = new StringBuffer("");
        // Joins the superclass hash, map name, address and port with commas, for example
        // "<hash>,world,localhost,8090". A null name or address appends "null".
        sBuffer.append(super.hashCode());
        sBuffer.append(',');
        sBuffer.append(this.mapName);
        sBuffer.append(',');
        sBuffer.append(this.serviceAddress);
        sBuffer.append(',');
        sBuffer.append(this.servicePort);
        return sBuffer.toString().hashCode();
    }

}
