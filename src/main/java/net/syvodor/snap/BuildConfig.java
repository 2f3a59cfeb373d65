package net.syvodor.snap;

public final class BuildConfig {
}
