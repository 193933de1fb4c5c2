/*
 * Wraps a boolean as a TypedValue with type code 3, boxed on each getValue call.
 */
package e.a.k4.value;

public class BooleanValue implements TypedValue<Boolean> {
  public boolean value;

  public BooleanValue(boolean value) {
    this.value = value;
  }

  @Override
  public int getType() {
    return 3;
  }

  @Override
  public Boolean getValue() {
    return value;
  }
}
