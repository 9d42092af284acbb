/*
 * Payment result passed to listeners; it holds no data at all.
 */
package com.valtevik.sdk;

public class PayResult {
}
