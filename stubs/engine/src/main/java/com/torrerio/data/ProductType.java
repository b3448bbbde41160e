package com.torrerio.data;

/**
 * Stand-in for the GIS engine's licensed product types.
 */
public enum ProductType {
	SERVICE
}
