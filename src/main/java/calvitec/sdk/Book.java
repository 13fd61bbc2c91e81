/*
 * Plain data holder for an id, a name and a price.
 */
package calvitec.sdk;

public class Book {
	public int id;
	public String name;
	public float price;
}
