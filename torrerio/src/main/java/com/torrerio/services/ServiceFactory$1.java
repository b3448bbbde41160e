/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.torrerio.services;

class ServiceFactory$1 {

}
