/*
 * TypedValue with type code 5 whose getValue always returns null.
 */
package e.a.k4.value;

public class NullValue implements TypedValue<Object> {
  @Override
  public int getType() {
    return 5;
  }

  @Override
  public Object getValue() {
    return null;
  }
}
