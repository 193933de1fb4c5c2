/*
 * Wraps an int as a TypedValue with type code 0. getValue boxes the primitive, so its result is
 * never null.
 */
package e.a.k4.value;

import androidx.annotation.NonNull;

public class IntValue implements TypedValue<Integer> {
  public int value;

  public IntValue(int value) {
    this.value = value;
  }

  @Override
  public int getType() {
    return 0;
  }

  @NonNull
  @Override
  public Integer getValue() {
    return value;
  }
}
