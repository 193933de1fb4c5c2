/*
 * Wraps a string as a TypedValue with type code 4, a different code from StringValue's 1 though
 * both hold a String.
 */
package e.a.k4.value;

public class TextValue implements TypedValue<Object> {
  public String value;

  public TextValue(String value) {
    this.value = value;
  }

  @Override
  public int getType() {
    return 4;
  }

  @Override
  public Object getValue() {
    return value;
  }
}
