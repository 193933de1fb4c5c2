/*
 * Wraps a string as a TypedValue with type code 1, returned unchanged from getValue.
 */
package e.a.k4.value;

public class StringValue implements TypedValue<Object> {
  public String value;

  public StringValue(String value) {
    this.value = value;
  }

  @Override
  public int getType() {
    return 1;
  }

  @Override
  public Object getValue() {
    return value;
  }
}
