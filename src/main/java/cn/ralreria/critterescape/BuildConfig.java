package cn.ralreria.critterescape;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
