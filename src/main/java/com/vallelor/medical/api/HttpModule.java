/*
 * Declares an empty public class that has no fields or methods.
 */
package com.vallelor.medical.api;

public class HttpModule {
}
