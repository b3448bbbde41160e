/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.torrerio.services;

class ClusterService$1 {
}
