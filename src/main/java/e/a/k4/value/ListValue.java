/*
 * Wraps a list of strings as a TypedValue with type code 2, and getValue returns that same list
 * object as an Object.
 */
package e.a.k4.value;

import java.util.List;

public class ListValue implements TypedValue<Object> {
  public List<String> values;

  public ListValue(List<String> values) {
    this.values = values;
  }

  @Override
  public int getType() {
    return 2;
  }

  @Override
  public Object getValue() {
    return values;
  }
}
