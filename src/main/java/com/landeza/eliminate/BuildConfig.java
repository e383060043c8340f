package com.landeza.eliminate;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
