package e.a.k4.value;

public interface TypedValue<T> {
  // code identifying the kind of value held
  int getType();

  /**
   * Returns the held value, whose kind is given by getType.
   */
  T getValue();
}
