package io.gallero.sdk.ui.di.components;

import android.support.v4.app.Fragment$$ExternalSyntheticOutline0;

import io.gallero.sdk.ui.di.modules.NavigatorModule;

public final class DaggerCameraComponent$Builder {
    NavigatorModule navigatorModule;
    DaggerSDKUIComponent sDKUIComponent;

    public final DaggerEditPolygonComponent build_2() {
        if (this.navigatorModule == null) {
            throw new IllegalStateException(NavigatorModule.class.getCanonicalName() + " must be set");
        } else if (this.sDKUIComponent != null) {
            return new DaggerEditPolygonComponent(this);
        } else {
            throw new IllegalStateException(DaggerSDKUIComponent.class.getCanonicalName() + " must be set");
        }
    }

    public final void navigatorModule(NavigatorModule navigatorModule) {
        this.navigatorModule = navigatorModule;
    }

    public final void sDKUIComponent(DaggerSDKUIComponent daggerSDKUIComponent) {
        daggerSDKUIComponent.getClass();
        this.sDKUIComponent = daggerSDKUIComponent;
    }

    public DaggerCameraComponent$Builder(DaggerCameraComponent$Builder$Marker marker) {
    }

    public final void navigatorModule$3(NavigatorModule navigatorModule) {
        this.navigatorModule = navigatorModule;
    }

    public final void sDKUIComponent$3(DaggerSDKUIComponent daggerSDKUIComponent) {
        daggerSDKUIComponent.getClass();
        this.sDKUIComponent = daggerSDKUIComponent;
    }

    public DaggerCameraComponent$Builder(Object obj) {
    }

    public final void navigatorModule$2(NavigatorModule navigatorModule) {
        this.navigatorModule = navigatorModule;
    }

    public final void sDKUIComponent$2(DaggerSDKUIComponent daggerSDKUIComponent) {
        daggerSDKUIComponent.getClass();
        this.sDKUIComponent = daggerSDKUIComponent;
    }

    public DaggerCameraComponent$Builder(Fragment$$ExternalSyntheticOutline0 outline) {
    }

    public final DaggerCameraComponent build$1() {
        if (this.navigatorModule == null) {
            throw new IllegalStateException(NavigatorModule.class.getCanonicalName() + " must be set");
        } else if (this.sDKUIComponent != null) {
            return new DaggerCameraComponent(this, 0);
        } else {
            throw new IllegalStateException(DaggerSDKUIComponent.class.getCanonicalName() + " must be set");
        }
    }

    public final void navigatorModule$1(NavigatorModule navigatorModule) {
        this.navigatorModule = navigatorModule;
    }

    public final void sDKUIComponent$1(DaggerSDKUIComponent daggerSDKUIComponent) {
        daggerSDKUIComponent.getClass();
        this.sDKUIComponent = daggerSDKUIComponent;
    }

    public DaggerCameraComponent$Builder(int i) {
    }

    public final DaggerCameraComponent build$2() {
        if (this.navigatorModule == null) {
            throw new IllegalStateException(NavigatorModule.class.getCanonicalName() + " must be set");
        } else if (this.sDKUIComponent != null) {
            return new DaggerCameraComponent(this, null);
        } else {
            throw new IllegalStateException(DaggerSDKUIComponent.class.getCanonicalName() + " must be set");
        }
    }

    public final DaggerCameraComponent build() {
        if (this.navigatorModule == null) {
            throw new IllegalStateException(NavigatorModule.class.getCanonicalName() + " must be set");
        } else if (this.sDKUIComponent != null) {
            return new DaggerCameraComponent(this);
        } else {
            throw new IllegalStateException(DaggerSDKUIComponent.class.getCanonicalName() + " must be set");
        }
    }
}
