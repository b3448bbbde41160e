/*
 * Builds a transit transfer model from the command line. initialize reads the server configuration
 * and creates the analysis service for the first configured application. main then passes six
 * arguments to buildTrafficTransferModel. main must call initialize first, because it sets the
 * public service field.
 */
package com.torrerio.services;

import com.torrerio.services.commontypes.ServerConfigInfo;

public class TrafficTransferModelBuilder {
	public TrafficTransferAnalystService trafficTransferAnalystService = null;

	/**
	 * 初始化信息，完成服务对象的创建
	 * @return 服务对象是否创建成功
	 * @throws Exception 
	 */
	public boolean initialize() throws Exception 
	{
		//获取服务器的配置信息
		ServerConfigInfo serverConfigInfo = ServerConfigInfo.parse("SuperMapIServer.xml");
		// Only the first application's service info and workspace are used, and any other
		// applications are ignored.
		ServerConfigInfo.ServerInfo serverInfo = serverConfigInfo.getServerInfo();

		//获取应用的配置信息，使用第一个应用
		ServerConfigInfo.ApplicationInfo[] applicationInfos = serverConfigInfo.getAllApplicationInfos();

		//创建公交交通服务对象
		trafficTransferAnalystService = new TrafficTransferAnalystService(applicationInfos[0].trafficTransferAnalystServiceInfo, serverInfo, applicationInfos[0].workspaceInfo);

		// A constructor call never returns null, so this method returns true whenever construction
		// does not throw.
		if (trafficTransferAnalystService != null)
		{
			return true;
		}

		return false;
	}

	/**
	 * 通过命令行调用公交服务对象的建模函数，完成建模操作
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		TrafficTransferModelBuilder trafficTransferModelBuilder = new TrafficTransferModelBuilder();

		if (trafficTransferModelBuilder.initialize())
		{
			// Expects six arguments. Both tolerances are doubles, such as "2.5".
			String datasourceAliasName = args[0];//数据源名称
			String lineDatasetName = args[1];//进行建模的公交线路数据集
			String stationDatasetName = args[2];//进行建模的公交站点数据集
			String modelName = args[3];//指定新建的公交模型数据集的名称
			double mergeTolerance = Double.parseDouble(args[4]);//公交站点的归并容限
			double captureTolerance = Double.parseDouble(args[5]);//公交站点的捕捉容限
			
			System.out.println("输入的参数信息为：");
			System.out.println("\t数据源名称："+datasourceAliasName);
			System.out.println("\t进行建模的公交线路数据集："+lineDatasetName);
			System.out.println("\t进行建模的公交站点数据集："+stationDatasetName);
			System.out.println("\t指定新建的公交模型数据集的名称："+modelName);
			System.out.println("\t公交站点的归并容限："+mergeTolerance);
			System.out.println("\t公交站点的捕捉容限："+captureTolerance);

			//执行建模并输出建模结果
			if (trafficTransferModelBuilder.trafficTransferAnalystService.buildTrafficTransferModel(datasourceAliasName,lineDatasetName,stationDatasetName,modelName,mergeTolerance,captureTolerance))
			{
				System.out.println("\n公交数据建模成功，数据集名称为："+modelName);
			}
			else
			{
				System.out.println("\n公交数据建模失败，请查看日志");
			}				
		}
		else
		{
			System.out.println("\n初始化信息失败");
		}
		
		// Waits for one byte on standard input on both paths before ending the JVM. Missing or
		// malformed arguments throw out of main before this point.
		System.in.read();
		System.exit(0);
	}

}
