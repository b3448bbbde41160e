/*
 * Holds a service's address, port, name and type, defaulting to empty strings, zero and the
 * undefined type. It renders them as one semicolon-separated line.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

/**
 * 服务基本信息
 */
public class ServiceInfo implements Serializable
{
    /**
     * 服务地址，即服务所在服务器地址。
     */	
	public String address = "";

    /**
     * 服务监听端口，即服务所在服务器端口。
     */		
	public int port = 0;

    /**
     * 服务名称。
     */		
	public String name = "";

    /**
     * 服务类型。
     */			
	public ServiceType serviceType = ServiceType.UNDEFINED;
	

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append(address);
        sb.append(";");
        sb.append(port);
        sb.append(";");
        sb.append(name);
        sb.append(";");
        
        // A null type falls back to the undefined type's name. For example, "host", 8090, "map"
        // and a null type print as "host;8090;map;" followed by that name.
        if(serviceType != null)
        {
            sb.append(serviceType.getName());
        }
        else
        {
            sb.append(ServiceType.UNDEFINED.getName());
        }
        
        return sb.toString();
    }
    
    
}
