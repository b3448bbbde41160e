/*
 * Carries the inputs of a service area analysis: the shared network analysis settings, which start
 * non-null, the required weights, and flags for analysis direction and for competition between
 * centers.
 */
package com.torrerio.services.commontypes;

import java.io.Serializable;

public class ServiceAreaParam implements Serializable {

	/**
	 * 网络分析通用参数。
	 */
	public NetworkAnalystParam networkAnalystParam = new NetworkAnalystParam();

	/**
	 * 权值，必须设定，否则无法进行服务区分析。
	 */
	public double[] weights;

	/**
	 * 是否反向分析。如果是false，将服务区间由中心点到其他点作为阻力计算；如过是true，由中心点来计算中心点到这个中心点的阻力。
	 */
	public boolean isFromCenter;

	/**
	 * 设施点是否独立，如果为true，服务区分析中考虑设施点之间相互竞争的关系；否则，构造的是只含由同一个中心点构成的服务区。
	 */
	public boolean isCenterMutuallyExclusive;

}
