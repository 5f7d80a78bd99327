/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package app.retail.search;

public interface RetailSearchCallback {
}
