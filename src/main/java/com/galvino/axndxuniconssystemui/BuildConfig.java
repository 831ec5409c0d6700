package com.galvino.axndxuniconssystemui;

public final class BuildConfig
{
  public static final boolean DEBUG = true;
}
