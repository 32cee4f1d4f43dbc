/*
 * Fixed set of insert kinds held as singleton constants, each carrying a name and an int value.
 */
package com.talridex.aenative;

public final class InsertType {
  public final static InsertType UNKNOWN = new InsertType("INSERT_UNKNOWN");
  public final static InsertType VST = new InsertType("INSERT_VST");
  public final static InsertType EXTREAM = new InsertType("INSERT_EXTREAM");
  public final static InsertType AU = new InsertType("INSERT_AU");

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public final String toString() {
    return swigName;
  }

  private InsertType(String swigName) {
    this.swigName = swigName;
    // Values follow declaration order, so UNKNOWN gets 0 and AU gets 3, because swigNext's own
    // initializer runs only after the constants.
    this.swigValue = swigNext++;
  }

  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
  
  private static InsertType[] swigValues = {UNKNOWN, VST, EXTREAM, AU};
}
