package com.example.creexhibition;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");
}
