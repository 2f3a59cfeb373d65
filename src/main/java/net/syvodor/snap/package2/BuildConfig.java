package net.syvodor.snap.package2;

public final class BuildConfig {
}
