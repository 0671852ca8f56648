/*
 * Holds an order total as mutable text shared across the whole process; it stays null until
 * something assigns it.
 */
package app.network.model;

public class ServiceConfig {

	public static String orderTotal;
}
