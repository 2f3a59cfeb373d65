package io.gallero.sdk.ui.di.components;

public abstract class DaggerCameraComponent$Builder$Marker {
}
