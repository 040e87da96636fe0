/*
 * Declares an empty class that holds no fields and defines no methods.
 */
package mmg.jalaviation.Object;

public class SharingsDetails {
}
