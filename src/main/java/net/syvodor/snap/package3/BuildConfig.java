package net.syvodor.snap.package3;

public final class BuildConfig {
}
