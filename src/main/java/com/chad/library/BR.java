package com.chad.library;

public class BR {
  /**
   * Field ids are distinct ints counted up from 0; keep each one unique.
   */
  public static final int _all = 0;

  public static final int clickListener = 1;

  public static final int user = 2;

  public static final int viewModel = 3;
}
