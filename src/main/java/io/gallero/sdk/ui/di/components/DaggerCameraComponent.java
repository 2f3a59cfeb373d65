/*
 * Wires the camera, barcode and MRZ camera fragments with their permission check, presenters and
 * use cases, in the style of a Dagger component. A Builder collects a NavigatorModule and a parent
 * DaggerSDKUIComponent, checks both, and passes itself to a constructor that keeps the parent and
 * a cached navigator provider. The inject methods then read the parent, cast from Object at each
 * use, for context, schedulers, storage and blob objects, and build fresh use cases per call. The
 * no-argument constructor pairs instead with rXModule, sdkComponent and build(), which store other
 * kinds of objects in the same two fields.
 */
package io.gallero.sdk.ui.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.DraftPagesRepository;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.ui.di.modules.NavigatorModule;
import io.gallero.sdk.ui.di.modules.NavigatorModule_ProvidesNavigatorFactory;
import io.gallero.sdk.ui.utils.navigator.ActivityBindingNavigator;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraFragment;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraPresenter;
import io.gallero.sdk.ui.view.camera.CameraFragment;
import io.gallero.sdk.ui.view.camera.CameraPresenter;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.FetchMRZTrainedDataUseCase;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase;
import io.gallero.sdk.ui.view.mrz.MRZCameraFragment;
import io.gallero.sdk.ui.view.mrz.MRZCameraPresenter;

import javax.inject.Provider;

import net.syvodor.snap.injection.SdkComponent;
import net.syvodor.snap.process.RxModule;

public final class DaggerCameraComponent {
    /**
     * Holds the parent component when built from a Builder; inject and
     * newCheckCameraPermissionUseCase cast it to DaggerSDKUIComponent, so they need an instance
     * built that way.
     */
    Object sDKUIComponent;
    /**
     * Holds a DoubleCheck-wrapped navigator factory when built from a Builder, or the object given
     * to sdkComponent; the inject methods cast it to Provider.
     */
    Object providesNavigatorProvider;

    /**
     * Leaves both fields null, so build() will default the first and throw unless sdkComponent ran
     * first.
     */
    public DaggerCameraComponent() {
    }

    public DaggerCameraComponent(Builder builder) {
        this.sDKUIComponent = builder.sDKUIComponent;
        NavigatorModule module = builder.navigatorModule;
        // DoubleCheck.provider caches the first navigator it creates, so every inject on this
        // component hands out the same navigator while the use cases are rebuilt per call.
        this.providesNavigatorProvider = DoubleCheck.provider(new NavigatorModule_ProvidesNavigatorFactory(module));
    }

    /**
     * Same body as the one-argument constructor; the unused second parameter only gives build$2
     * its own overload.
     */
    public DaggerCameraComponent(Builder builder, Object o) {
        this.sDKUIComponent = builder.sDKUIComponent;
        NavigatorModule module = builder.navigatorModule;
        this.providesNavigatorProvider = DoubleCheck.provider(new NavigatorModule_ProvidesNavigatorFactory(module));
    }

    public DaggerCameraComponent(Builder builder, int i) {
        this.sDKUIComponent = builder.sDKUIComponent;
        NavigatorModule module = builder.navigatorModule;
        this.providesNavigatorProvider = DoubleCheck.provider(new NavigatorModule_ProvidesNavigatorFactory(module));
    }

    /**
     * Applies the RxModule default first, so only a missing sdkComponent call makes this throw.
     */
    public final DaggerSDKUIComponent build() {
        if (this.sDKUIComponent == null) {
            this.sDKUIComponent = new RxModule();
        }
        if (this.providesNavigatorProvider == null) {
            throw new IllegalStateException(SdkComponent.class.getCanonicalName() + " must be set");
        }
        return new DaggerSDKUIComponent(this);
    }

    public final void inject(BarcodeCameraFragment barcodeCameraFragment) {
        // newCheckCameraPermissionUseCase runs twice, so the fragment field and the presenter each
        // get their own instance.
        barcodeCameraFragment.checkCameraPermissionUseCase = newCheckCameraPermissionUseCase();
        barcodeCameraFragment.barcodeCameraPresenter = new BarcodeCameraPresenter(newCheckCameraPermissionUseCase(), (ActivityBindingNavigator) ((Provider) this.providesNavigatorProvider).get());
    }

    public final void inject(MRZCameraFragment mRZCameraFragment) {
        mRZCameraFragment.checkCameraPermissionUseCase = newCheckCameraPermissionUseCase();
        // Trained-data fetching is built from the parent's blob manager and blob factory, and the
        // presenter also gets the parent's background scheduler.
        mRZCameraFragment.mrzCameraPresenter = new MRZCameraPresenter(newCheckCameraPermissionUseCase(), new FetchMRZTrainedDataUseCase(((DaggerSDKUIComponent) this.sDKUIComponent).blobManager(), ((DaggerSDKUIComponent) this.sDKUIComponent).blobFactory()), (ActivityBindingNavigator) ((Provider) this.providesNavigatorProvider).get(), ((DaggerSDKUIComponent) this.sDKUIComponent).provideBackgroundTaskScheduler());
    }

    public final void inject(CameraFragment cameraFragment) {
        cameraFragment.checkCameraPermissionUseCase = newCheckCameraPermissionUseCase();
        // Builds the save chain inside out on each injection: a PageStorageProcessor from the
        // parent's page storage and settings, wrapped in a DraftPagesRepository, wrapped in
        // SaveTakenPictureUseCase; this presenter alone also takes the UI scheduler.
        cameraFragment.cameraPresenter = new CameraPresenter(newCheckCameraPermissionUseCase(), new SaveTakenPictureUseCase(new DraftPagesRepository(new PageStorageProcessor(((DaggerSDKUIComponent) this.sDKUIComponent).pageStorage(), ((DaggerSDKUIComponent) this.sDKUIComponent).pageStorageSettings()))), (ActivityBindingNavigator) ((Provider) this.providesNavigatorProvider).get(), ((DaggerSDKUIComponent) this.sDKUIComponent).provideBackgroundTaskScheduler(), ((DaggerSDKUIComponent) this.sDKUIComponent).provideUiScheduler());
    }

    private CheckCameraPermissionUseCase newCheckCameraPermissionUseCase() {
        return new CheckCameraPermissionUseCase(((DaggerSDKUIComponent) this.sDKUIComponent).provideContext());
    }

    /**
     * Overwrites the parent-component field with the module and returns this for chaining.
     */
    public final DaggerCameraComponent rXModule(RxModule rxModule) {
        this.sDKUIComponent = rxModule;
        return this;
    }

    public final DaggerCameraComponent sdkComponent(SdkComponent sdkComponent) {
        // A null component throws before the field is touched; the component then sits in the
        // navigator-provider field.
        Preconditions.checkNotNull(sdkComponent);
        this.providesNavigatorProvider = sdkComponent;
        return this;
    }

    public static Builder builder() {
        // The int argument is ignored; every Builder constructor starts with both fields null.
        return new Builder(0);
    }

    /**
     * Collects the navigator module and parent component; each build variant checks
     * navigatorModule first, so when both are missing the error names NavigatorModule.
     */
    public static final class Builder {
        NavigatorModule navigatorModule;
        DaggerSDKUIComponent sDKUIComponent;

        public final DaggerEditPolygonComponent buildEditPolygonComponent() {
            if (this.navigatorModule == null) {
                throw new IllegalStateException(NavigatorModule.class.getCanonicalName() + " must be set");
            } else if (this.sDKUIComponent != null) {
                return new DaggerEditPolygonComponent(this);
            } else {
                throw new IllegalStateException(DaggerSDKUIComponent.class.getCanonicalName() + " must be set");
            }
        }

        public final Builder navigatorModule(NavigatorModule navigatorModule) {
            // Accepts null, unlike sDKUIComponent; a null module is only caught when a build
            // method runs.
            this.navigatorModule = navigatorModule;
            return this;
        }

        public final Builder sDKUIComponent(DaggerSDKUIComponent daggerSDKUIComponent) {
            Preconditions.checkNotNull(daggerSDKUIComponent);
            this.sDKUIComponent = daggerSDKUIComponent;
            return this;
        }

        /**
         * Builder constructors ignore their argument and exist only as separate overloads.
         */
        public Builder(Marker marker) {
        }

        /**
         * The numbered setters store exactly as the chaining ones do but return nothing, so they
         * cannot be chained.
         */
        public final void navigatorModule$3(NavigatorModule navigatorModule) {
            this.navigatorModule = navigatorModule;
        }

        public final void sDKUIComponent$3(DaggerSDKUIComponent daggerSDKUIComponent) {
            Preconditions.checkNotNull(daggerSDKUIComponent);
            this.sDKUIComponent = daggerSDKUIComponent;
        }

        public Builder(Object obj) {
        }

        public final void navigatorModule$2(NavigatorModule navigatorModule) {
            this.navigatorModule = navigatorModule;
        }

        public final void sDKUIComponent$2(DaggerSDKUIComponent daggerSDKUIComponent) {
            Preconditions.checkNotNull(daggerSDKUIComponent);
            this.sDKUIComponent = daggerSDKUIComponent;
        }

        public final DaggerCameraComponent build$1() {
            if (this.navigatorModule == null) {
                throw new IllegalStateException(NavigatorModule.class.getCanonicalName() + " must be set");
            } else if (this.sDKUIComponent != null) {
                // Passing 0 selects the (Builder, int) constructor.
                return new DaggerCameraComponent(this, 0);
            } else {
                throw new IllegalStateException(DaggerSDKUIComponent.class.getCanonicalName() + " must be set");
            }
        }

        public final void navigatorModule$1(NavigatorModule navigatorModule) {
            this.navigatorModule = navigatorModule;
        }

        public final void sDKUIComponent$1(DaggerSDKUIComponent daggerSDKUIComponent) {
            Preconditions.checkNotNull(daggerSDKUIComponent);
            this.sDKUIComponent = daggerSDKUIComponent;
        }

        public Builder(int i) {
        }

        public final DaggerCameraComponent build$2() {
            if (this.navigatorModule == null) {
                throw new IllegalStateException(NavigatorModule.class.getCanonicalName() + " must be set");
            } else if (this.sDKUIComponent != null) {
                // A null literal cannot match the int overload, so this selects the (Builder,
                // Object) constructor.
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

        /**
         * Empty type used only as a Builder constructor parameter type.
         */
        public static abstract class Marker {
        }
    }
}
